/*
 * Loads and parses data when the screen is built. Subclasses supply a URL, query parameters and a
 * SAX handler class. postGUI sends them as a GET RequestTask and the listener turns the reply into
 * a parsed handler for handleResult, or calls handleError. The transport provider is picked from
 * the URL's scheme prefix.
 */
package com.fendatra.space;

import android.os.Bundle;

import com.fendatra.http.BaseInquiry;
import com.fendatra.util.SkeletonActivity;
import com.fendatra.util.comm.RequestListener;
import com.fendatra.util.comm.RequestProvider;
import com.fendatra.util.comm.RequestTask;
import com.fendatra.util.comm.provider.HTTPDefaultProvider;
import com.fendatra.util.comm.provider.HTTPSDefaultProvider;

import java.util.List;

import org.apache.http.NameValuePair;
import org.xml.sax.helpers.DefaultHandler;

public abstract class RequestActivity extends SkeletonActivity {

    protected abstract String getLoadingUrl();

    @SuppressWarnings({ "rawtypes" })
    protected abstract List<NameValuePair> getLoadingParams();

    @SuppressWarnings({ "rawtypes" })
    protected abstract Class<? extends DefaultHandler> getLoadingHandler();

    protected abstract void handleResult(DefaultHandler result);

    protected abstract void handleError();

    /**
     * Final, so subclasses cannot hook this stage: it loads getLoadingUrl() and passes the body,
     * parsed by a new getLoadingHandler(), to handleResult, or calls handleError on any failure.
     */
    @Override
    public final void postGUI(Bundle savedInstanceState) {
        RequestListener listener = new RequestListener() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestDone(Object body) {
                DefaultHandler handler;
                try {
                    // A fresh handler is made per reply, so the class needs an accessible
                    // no-argument constructor; failed instantiation, a body that is not a String,
                    // or an exception from RequestTask.parse all lead to handleError.
                    handler = RequestTask.parse((String) body, getLoadingHandler().newInstance());
                } catch (Exception e) {
                    handleError();
                    return;
                }
                // handleResult runs outside the try, so an exception it throws is not turned into
                // handleError.
                handleResult(handler);
            }

            @Override
            public void onRequestError() {
                handleError();
            }
        };
        new RequestTask(getLoadingUrl(), getLoadingParams(), BaseInquiry.TYPE_GET, getLoadingRequestProvider(),
                listener).run();
    }

    protected RequestProvider getLoadingRequestProvider() {
        if (getLoadingUrl().startsWith("https")) {
            return new HTTPSDefaultProvider();
        }
        return new HTTPDefaultProvider();
    }

}
