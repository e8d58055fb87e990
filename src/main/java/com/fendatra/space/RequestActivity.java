package com.fendatra.space;

import android.os.Bundle;

import com.fendatra.util.SkeletonActivity;
import com.fendatra.util.comm.RequestProvider;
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
     * Final and empty, so subclasses cannot hook this stage.
     */
    @Override
    public final void postGUI(Bundle savedInstanceState) {

    }

    protected RequestProvider getLoadingRequestProvider() {
        if (getLoadingUrl().startsWith("https")) {
            return new HTTPSDefaultProvider();
        }
        return new HTTPDefaultProvider();
    }

}
