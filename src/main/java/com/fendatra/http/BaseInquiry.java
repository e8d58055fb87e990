package com.fendatra.http;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.fendatra.util.logging.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs one HTTP request off the main thread and returns the response handler as the task result,
 * or null if anything threw. Set the URL, method, HTTP client and response handler before calling
 * run.
 */
public abstract class BaseInquiry<T> extends AsyncTask<NameValuePair, String, ResponseHandler<T>> {

    private List<NameValuePair> mParams;
    private List<NameValuePair> mHeaders;
    private AbstractHttpClient mProvider;
    private ResponseHandler<T> mResponseHandler;
    private String mUrl;
    private int mType;

    private T mResponse;

    /**
     * Adds a parameter to the parameters list
     *
     * @param param
     *            A Name, Value parameter pair
     * @return this inquiry
     */
    public BaseInquiry<T> addParam(NameValuePair param) {
        if (mParams == null) {
            mParams = new ArrayList<NameValuePair>();
        }
        mParams.add(param);
        return this;
    }

    /**
     * Adds a parameter to the parameters list
     *
     * @param name
     *            name of the parameter
     * @param value
     *            value of the parameter
     * @return this inquiry
     */
    public BaseInquiry<T> addParam(String name, String value) {
        return addParam(new BasicNameValuePair(name, value));
    }

    /**
     * Sets all the parameters of the request
     *
     * @param params
     *            parameter list
     * @return this inquiry
     */
    public final BaseInquiry<T> setParameters(List<NameValuePair> params) {
        mParams = params;
        return this;
    }

    protected List<NameValuePair> getParameters() {
        return mParams;
    }

    /**
     * Adds a header to the headers list
     *
     * @param header
     *            the header
     * @return this inquiry
     */
    public final BaseInquiry<T> addRequestHeader(NameValuePair header) {
        if (mHeaders == null) {
            mHeaders = new ArrayList<NameValuePair>();
        }
        mHeaders.add(header);
        return this;
    }

    /**
     * Adds a header to the headers list
     *
     * @param name
     *            name of the header
     * @param value
     *            value of the header
     * @return this inquiry
     */
    public final BaseInquiry<T> addRequestHeader(String name, String value) {
        return addRequestHeader(new BasicNameValuePair(name, value));
    }

    /**
     * Sets all the headers for the request
     *
     * @param headers
     *            header list
     * @return this inquiry
     */
    public final BaseInquiry<T> setRequestHeaders(List<NameValuePair> headers) {
        mHeaders = headers;
        return this;
    }

    protected List<NameValuePair> getRequestHeaders() {
        return mHeaders;
    }

    /**
     * Sets the ResponseHandler to handle the response
     *
     * @param responseHandler
     *            a ResponseHandler implementation
     * @return this inquiry
     */
    public final BaseInquiry<T> setResponseHandler(ResponseHandler<T> responseHandler) {
        mResponseHandler = responseHandler;
        return this;
    }

    /**
     * Throws if no handler is set. Called from the background step and again by
     * Inquiry.onPostExecute.
     */
    protected ResponseHandler<T> getResponseHandler() {
        if (mResponseHandler == null) {
            throw new RuntimeException("Trying to run a RequestTask without a Response Handler. Call setResponseHandler");
        }
        return mResponseHandler;
    }

    /**
     * Sets the Http Client used to execute the request
     *
     * @param provider
     *            an AbstractHttpClient implementation.
     * @return this inquiry
     */
    public final BaseInquiry<T> setHttpClient(AbstractHttpClient provider) {
        mProvider = provider;
        return this;
    }

    protected AbstractHttpClient getHttpClient() {
        if (mProvider == null) {
            throw new RuntimeException("Trying to run a RequestTask without a Http Client. Call setHttpClient");
        }
        return mProvider;
    }
    public final BaseInquiry<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    protected String getUrl() {
        if (mUrl == null) {
            throw new RuntimeException("Trying to run a RequestTask without setting a Url. Call setUrl");
        }
        return mUrl;
    }
    /**
     * mType starts at 0, which matches neither constant, so getMethod fails until setMethod is
     * given a valid value.
     */
    public static final int TYPE_GET = 1;
    public static final int TYPE_POST = 2;

    /**
     * Case-insensitive. Any other string, or null, leaves the previous method unchanged.
     */
    public final BaseInquiry<T> setMethod(String type) {
        if (type != null && type.equalsIgnoreCase("post")) {
            mType = TYPE_POST;
        } else if (type != null && type.equalsIgnoreCase("get")) {
            mType = TYPE_GET;
        }
        return this;
    }

    /**
     * Values other than TYPE_GET and TYPE_POST are ignored, not rejected.
     */
    public final BaseInquiry<T> setMethod(int type) {
        if (type == TYPE_POST || type == TYPE_GET) {
            mType = type;
        }
        return this;
    }

    protected int getMethod() {
        if (mType != TYPE_POST && mType != TYPE_GET) {
            throw new RuntimeException("Trying to run a RequestTask without setting a method. Call setMethod");
        }
        return mType;
    }

    public final T getResponse() {
        return mResponse;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings({ "unchecked" })
    @Override
    protected final ResponseHandler<T> doInBackground(NameValuePair... params) {
        try {
            // Arguments to run() are appended after the parameters added earlier. If setParameters
            // was used, they go into that same caller-supplied list.
            if (params != null && params.length != 0) {
                for (int i = 0; i < params.length; i++) {
                    addParam(params[i]);
                }
            }

            // Logs the raw fields. A missing URL is only reported when request() calls getUrl().
            L.getInstance().log(mUrl, mParams);

            // A null mResponse still counts as success, because the handler is returned below.
            mResponse = request();

            if (mResponse != null) {
                L.getInstance().log(mResponse);
            }

            return getResponseHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private final T request() throws ClientProtocolException, IOException {

        HttpUriRequest httpRequest = null;

        List<NameValuePair> parameters = getParameters();
        List<NameValuePair> headers = getRequestHeaders();
        String url = getUrl();

        switch (getMethod()) {

            case TYPE_GET:
                if (parameters != null && parameters.size() > 0) {
                    if (!url.contains("?"))
                        url += "?";
                    else if (!url.endsWith("?"))
                        url += "&";
                    url += URLEncodedUtils.format(parameters, "utf-8");
                }
                httpRequest = new HttpGet(url);
                break;

            case TYPE_POST:
                httpRequest = new HttpPost(url);
                // Parameters go in the form-encoded body, in "utf-8" as in the GET branch.
                if ((parameters != null) && (parameters.size() > 0)) {
                    ((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
                }
                break;

            default:
                // getMethod has already rejected every other value, so this only guards the
                // switch.
                throw new ClientProtocolException("Unknown TYPE! Use TYPE_GET or TYPE_POST");

        }

        // Headers are added in list order. addHeader keeps duplicates as separate headers rather
        // than replacing them.
        if (headers != null && headers.size() != 0) {
            for (int i = 0; i < headers.size(); i++) {
                httpRequest.addHeader(headers.get(i).getName(), headers.get(i).getValue());
            }
        }

        // 0 retry
        AbstractHttpClient httpClient = getHttpClient();
        // The handler is set on the supplied client itself, so every other request on that client
        // loses retries too. With zero retries and no resending, a failed attempt is reported at
        // once.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

        // The handler reads the response, and its return value becomes mResponse.
        return httpClient.execute(httpRequest, getResponseHandler());
    }

    @SuppressLint("NewApi")
    public void run(NameValuePair... params) {
        // AsyncTask.execute, so each instance can be run only once.
        execute(params);
    }
}
