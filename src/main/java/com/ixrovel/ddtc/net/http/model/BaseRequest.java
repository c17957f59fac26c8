/*
 * Sends one server call through a single Volley queue shared by all requests. get() posts
 * getParams() as a form and postFile() posts getRequestParams() as multipart. Both go through
 * send, which cancels this object's previous call, sets the timeout with no retry and queues the
 * new one. The answer is parsed into the class named by the subclass's type argument and reaches
 * the listener with STATUS_SUCCESS. A network or parse failure reaches it as a null response with
 * STATUS_ERROR.
 */
package com.ixrovel.ddtc.net.http.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.net.http.RequestParams;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the server: the subclass names the URL and the form fields, get() posts them and
 * hands the JSON answer, parsed into T, to the listener on the main thread.
 */
public abstract class BaseRequest<T extends BaseResponse> {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = -1;
    /**
     * In milliseconds, so 10 seconds per attempt.
     */
    static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static RequestQueue sQueue;

    protected Context mContext;
    private int mTimeOut = DEFAULT_TIMEOUT;
    /**
     * Holds the last request sent. send cancels it before replacing it, so each BaseRequest has at
     * most one call in flight, and Volley calls no listener of a cancelled call.
     */
    private Request<T> mRequest;

    public BaseRequest(Context context) {
        mContext = context;
    }

    protected abstract String getUrl();

    /**
     * The fields every request sends: the app's version and platform.
     */
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("version", DdtcApplication.getAppVersionName(mContext));
        return params;
    }

    /**
     * The multipart body that postFile sends; the base holds no part.
     */
    public RequestParams getRequestParams() {
        return new RequestParams();
    }

    /**
     * getParams() as "&key=value" pairs, for URLs that carry the fields in their query.
     */
    protected String getPostQueryString() {
        // Example: {platform=android} gives "&platform=android". Every pair, the first too, starts
        // with '&'. Values are URL-encoded and keys are not, and null values are skipped.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : getParams().entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            try {
                sb.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is always supported by Java; if this ran, the pair would be left out after
                // logging.
                LogUtil.e(getClass().toString(), ex.toString());
            }
        }
        return sb.toString();
    }

    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    /** Posts getParams() as form fields. */
    public void get(final IDataStatusChangedListener<T> listener) {
        send(new FormRequest(listener), listener);
    }

    /** Posts getRequestParams() as a multipart body. */
    public void postFile(final IDataStatusChangedListener<T> listener) {
        send(new MultipartRequest(listener), listener);
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    private void send(Request<T> request, IDataStatusChangedListener<T> listener) {
        cancel();
        mRequest = request;
        // Zero retries with backoff 1 means one attempt, which fails after mTimeOut milliseconds
        // without an answer; setTimeOut only affects calls sent after it.
        request.setRetryPolicy(new DefaultRetryPolicy(mTimeOut, 0, 1f));
        request.setShouldCache(false);
        getQueue().add(request);
    }

    /**
     * Synchronized, so threads calling at once still create and start a single queue. The queue
     * has no cache and connects through HttpURLConnection via HurlStack.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    @SuppressWarnings("unchecked")
    Class<T> getResponseClass() {
        // Example: for R extends BaseRequest<X>, the generic superclass is already BaseRequest<X>,
        // so X is returned. For S extends R, R is a plain Class, so the loop first steps up to R's
        // generic superclass. The chain must reach BaseRequest with the response class as its
        // argument.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)
                || ((ParameterizedType) type).getRawType() != BaseRequest.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private static <T extends BaseResponse> Response.ErrorListener errorListener(
            final BaseRequest<T> request, final IDataStatusChangedListener<T> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error covers network failures and the parse errors made in
                // parseNetworkResponse. The listener gets a null response, and a null listener is
                // tolerated.
                LogUtil.e(request.getClass().toString(), String.valueOf(error));
                if (listener != null) {
                    listener.onDataStatusChanged(request, null, STATUS_ERROR, error);
                }
            }
        };
    }

    private abstract class JsonRequest extends Request<T> {
        private final IDataStatusChangedListener<T> mListener;

        JsonRequest(IDataStatusChangedListener<T> listener) {
            // Every call is a POST, get() included, and getUrl() is read when get() or postFile()
            // is called.
            super(Method.POST, BaseRequest.this.getUrl(), errorListener(BaseRequest.this, listener));
            mListener = listener;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, or UTF-8 when the header names
                // none.
                String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                LogUtil.i(BaseRequest.this.getClass().toString(), json);
                // This runs on a Volley worker thread. Gson returns null for empty input, and
                // malformed JSON throws a RuntimeException, so both reach the listener as errors.
                T result = new Gson().fromJson(json, getResponseClass());
                if (result == null) {
                    return Response.error(new VolleyError("empty response"));
                }
                return Response.success(result, null);
            } catch (RuntimeException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // Volley calls this on the main thread, and only for calls that were not cancelled.
            if (mListener != null) {
                mListener.onDataStatusChanged(BaseRequest.this, response, STATUS_SUCCESS, null);
            }
        }
    }

    private class FormRequest extends JsonRequest {
        FormRequest(IDataStatusChangedListener<T> listener) {
            super(listener);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            for (Map.Entry<String, String> e : BaseRequest.this.getParams().entrySet()) {
                // Null values are left out, as getPostQueryString also does.
                if (e.getValue() != null) {
                    params.put(e.getKey(), e.getValue());
                }
            }
            return params;
        }
    }

    private class MultipartRequest extends JsonRequest {
        /**
         * Built once when postFile creates the request, so the body and its Content-Type come from
         * the same instance.
         */
        private final RequestParams mParams = getRequestParams();

        MultipartRequest(IDataStatusChangedListener<T> listener) {
            super(listener);
        }

        @Override
        public String getBodyContentType() {
            return mParams.getContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return mParams.toMultipartBody();
        }
    }
}
