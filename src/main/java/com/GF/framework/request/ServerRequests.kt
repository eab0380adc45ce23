package com.GF.framework.request

import com.dratetor.router.listener.RequestListener
import com.obbedex.http.callback.StringCallback
import okhttp3.Call

/**
 * A channel's check against the game server: the answer's text goes to the listener, a failed
 * request to its onFail.
 */
private fun requestFor(suffix: String, params: Map<String, String>, listener: RequestListener) {
    RequestHelper.request(suffix, params, object : StringCallback() {
        override fun onResponse(response: String?) {
            listener.onSuccess(response ?: "")
        }

        override fun onError(call: Call?, e: Exception?) {
            listener.onFail(e?.message ?: "")
        }
    })
}

/** Verifies a channel's login with the game server. */
object LoginRequest {
    fun request(params: Map<String, String>, listener: RequestListener) = requestFor("login.do", params, listener)
}

/** Creates an order for a channel's payment. */
object ZhifuRequest {
    fun request(params: Map<String, String>, listener: RequestListener) = requestFor("createOrder.do", params, listener)
}

/** Fetches the roles an account has on the game's servers. */
object RequestRoleInfoRequest {
    fun request(uid: String, listener: RequestListener) = requestFor("roleInfo.do", mapOf("uid" to uid), listener)
}

/** Asks the game server whether an order has been credited. */
object CheckImprestRequest {
    fun request(params: MutableMap<String, String>, listener: RequestListener) = requestFor("checkImprest.do", params, listener)
}
