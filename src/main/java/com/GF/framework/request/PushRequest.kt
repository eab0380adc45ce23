/*
 * Registers a push token with the server. It builds a parameter map holding the Proxyer instance's
 * imei, the token and a sign computed from project info, then posts it to "xinge_notify.do"
 * through RequestHelper, which chooses the domain and retries on failure. The outcome is only
 * logged.
 */
package com.GF.framework.request

import com.obbedex.http.callback.StringCallback
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool
import okhttp3.Call

object PushRequest {

    fun request(token: String) {
        try {
            val params = HashMap<String, String>()
            params["mac"] = Proxyer.instance.imei
            params["token"] = token

            // The sign input joins channel, appTitle plus extraSign, serverVersion and appKey in
            // this order, so changing the order changes the digest; for example "c", "a"+"x", "1"
            // and "k" give "cax1k".
            val sb = StringBuffer()
            sb.append(
                ProxyPool.instance.projectInfo.channel).append(
                ProxyPool.instance.projectInfo.appTitle + ProxyPool.instance.projectInfo.extraSign
            ).append(
                ProxyPool.instance.projectInfo.serverVersion
            ).append(
                ProxyPool.instance.projectInfo.appKey)
            // If the string tool is null, the sign is sent as an empty string rather than aborting
            // the request.
            params["sign"] = ToolHelper.stringTool()?.MD5(sb.toString()) ?: ""
            RequestHelper.request("xinge_notify.do", params, object : StringCallback() {
                override fun onResponse(response: String?) {
                    Debugger.info("xinge_notify.do: $response")
                }

                override fun onError(call: Call?, e: Exception?) {
                    Debugger.info("xinge_notify.do: ${e?.message}")
                }
            })
        } catch (exception: Exception) {
            // Any exception while building or dispatching the request is swallowed here, so the
            // caller gets no signal.
            Debugger.info(exception.message.toString())
        }
    }
}
