package com.bravivia.push.http

/**
 * The answer to a push server request: the body of a 200 reply, or why there is none.
 */
interface HttpCallback {
    fun onResponse(body: String)

    /** [code] the HTTP status, or "-1" when the request didn't get through. */
    fun onFailure(code: String, msg: String)
}
