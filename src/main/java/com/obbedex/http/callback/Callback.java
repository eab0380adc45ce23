package com.obbedex.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request answers: the parsed body of a successful response, or the error.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(T response);

    /** A request that failed; by default only logged. */
    public void onError(Call call, Exception e) {
        android.util.Log.w("HttpUtility", "request failed", e);
    }

    /** A response that came back unsuccessful; by default handled as any error. */
    public void onError(Call call, Response response, Exception e) {
        onError(call, e);
    }
}
