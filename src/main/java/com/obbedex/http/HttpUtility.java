/*
 * Sends GET and POST requests through a single shared OkHttp client and hands the outcome back to
 * a Callback. execute builds the request (form body for POST, query parameters otherwise),
 * enqueues it, runs parseNetworkResponse on OkHttp's background thread, and posts onResponse or
 * onError to the main looper. The client and handler are created once with the eager singleton.
 */
package com.obbedex.http;

import android.os.Handler;
import android.os.Looper;

import com.obbedex.http.callback.Callback;
import com.obbedex.http.config.HttpMethod;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.proxy.component.tools.OkHttpHook;

/**
 * HTTP requests over OkHttp: the parameters go in the query of a GET or the form of a POST; the
 * answer is handed to the callback on the main thread.
 */
public class HttpUtility {
    /**
     * Eager singleton: the client and its interceptors are set up as soon as the class loads.
     */
    private static final HttpUtility INSTANCE = new HttpUtility();

    /**
     * Each call shares this client, with 15-second connect and read timeouts.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtility() {
        // The services' interceptors (the developer console's network monitor among them) join this client.
        OkHttpHook.addExtraIntercept(client);
    }

    public static HttpUtility getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(HttpMethod method, String url, Map<String, ?> params, final Callback callback) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(url).post(form.build());
        } else {
            // A malformed URL makes this throw on the calling thread, before any callback runs;
            // the POST path's url call does the same.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    httpUrl.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(httpUrl.build());
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so execute returns at once.
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("request failed: " + response.code());
                        // The response stays open until the main-thread onError has run, so the
                        // callback can still read the error body.
                        mainHandler.post(() -> {
                            try {
                                callback.onError(call, response, e);
                            } finally {
                                response.close();
                            }
                        });
                        return;
                    }
                    // Parsing runs on the background thread, which keeps body reading off the main
                    // thread.
                    Object result = callback.parseNetworkResponse(response);
                    // A parser may leave the body unread, so it is closed here.
                    response.close();
                    mainHandler.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    response.close();
                    mainHandler.post(() -> callback.onError(call, e));
                }
            }
        });
    }
}
