package com.bravivia.push.result

/**
 * The outcome of binding a push token: [result] gets the server's code, 0 when the token is bound.
 */
interface RegisterResult {
    fun result(code: Int)
}
