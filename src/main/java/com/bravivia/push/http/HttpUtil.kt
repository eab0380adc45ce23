/*
 * Builds a form body from the parameters, sending null values as empty strings, and enqueues a
 * POST on one shared OkHttp client. The outcome reaches the callback in one of four ways: "-1" for
 * a URL OkHttp rejects, "-1" with the exception's message for a network error, the status code and
 * message for a non-2xx reply, or the body for a 2xx reply.
 */
package com.bravivia.push.http

import com.bravivia.push.util.PushLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Form POSTs to the push server, sent in the background; the answer reaches the callback there.
 */
class HttpUtil {

    fun send(url: String, params: Map<String, String?>, callback: HttpCallback) {
        PushLog.i("Push request:$url")
        val form = FormBody.Builder()
        for ((key, value) in params) {
            form.add(key, value ?: "")
        }
        // Request.Builder.url throws IllegalArgumentException for a URL it can't parse, so that
        // failure is reported on the caller's thread, before anything is enqueued.
        val request = try {
            Request.Builder().url(url).post(form.build()).build()
        } catch (e: IllegalArgumentException) {
            callback.onFailure("-1", "bad url:$url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure("-1", e.message ?: e.javaClass.simpleName)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response, and with it the body, once the body has been read.
                response.use {
                    val body = it.body()?.string() ?: ""
                    if (it.isSuccessful) {
                        callback.onResponse(body)
                    } else {
                        callback.onFailure(it.code().toString(), it.message())
                    }
                }
            }
        })
    }

    companion object {
        /**
         * The client is built lazily on the first send and then shared by every HttpUtil instance,
         * along with its connection pool and 10-second timeouts.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
        }
    }
}
