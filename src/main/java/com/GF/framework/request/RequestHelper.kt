/*
 * Sends POST requests to the REST service and fails over between domains that a component supplies
 * as one backtick-separated string. request fills the domain map when it is empty or exhausted,
 * builds the URL from project info and the suffix, and posts the request. A transport error goes
 * through requestError, which marks the current domain false and calls request again while a
 * usable domain remains, or otherwise reports "No available domain". Both entry points are
 * synchronized on this object, because mUrlMap, domain and url are shared across calls.
 */
package com.GF.framework.request

import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import okhttp3.Call

/**
 * @desc : 请求助手
 */
object RequestHelper {
    /**
     * Maps each domain to whether it is still usable; entries are only flipped to false, never
     * removed.
     */
    private val mUrlMap = HashMap<String, Boolean>()
    /**
     * Holds the full URL of the most recent request and is set only inside request.
     */
    var url: String = ""
        private set

    // 当前请求所用的域名，请求失败时据此标记为不可用
    private var domain: String = ""

    @Synchronized
    fun request(suffix: String, params: Map<String, String>, callback: StringCallback) {
        try {
            // Reloading rewrites every listed domain to true, so domains that failed earlier
            // become candidates again once all of them are marked false.
            if (mUrlMap.isEmpty() || getValidUrl().isEmpty()) {
                (ComponentPool.instance.getComponent(UniversalComponentProtocol::class.java
                    .canonicalName ?: ""
                ) as? UniversalComponentProtocol)?.domain?.run {
                    // For example "a.com`b.com" yields two entries, both true; a null domain
                    // leaves the map unchanged.
                    split("`").forEach {
                        mUrlMap[it] = true
                    }
                }
            }
        } catch (e: NotFoundComponentException) {
            // A missing component is only logged, and the request proceeds with whatever the map
            // holds, possibly nothing, which gives an empty domain.
            Debugger.info(e.message.toString())
        }

        val componentParams = Util.channelComponent?.getParam(Common.COMPONENT_PARAMS) as Params
        // vng 渠道始终使用 https
        val isUseHttps = componentParams.getString("is_use_https") == "1"
                || ProxyPool.instance.projectInfo.channel.contains("vng")
        // Picks the first true entry in HashMap iteration order, not in the order the domains were
        // listed.
        domain = getValidUrl()
        url = "${if (isUseHttps) "https" else "http"}://$domain" + "/ycsdk/rest/" + ProxyPool.instance.projectInfo.channel + "/" + ProxyPool.instance.projectInfo.serverVersion + "/" + ProxyPool.instance.projectInfo.appTitle + ProxyPool.instance.projectInfo.extraSign + "/" + suffix
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, params, object : StringCallback() {
                override fun onResponse(response: String?) {
                    callback.onResponse(response)
                }

                override fun onError(call: Call?, e: Exception?) {
                    Debugger.info(e?.message.toString())
                    // Transport errors do not reach the caller directly; they reach the caller
                    // only after every domain has been tried.
                    requestError(suffix, params, callback)
                }
            })
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
            // An exception thrown synchronously by execute goes straight to the caller without
            // trying another domain.
            callback.onError(null, e)
        }
    }

    @Synchronized
    fun requestError(suffix: String, params: Map<String, String>, callback: StringCallback) {
        // Marks the domain stored by the last request, so that getValidUrl skips it on the retry.
        mUrlMap[domain] = false
        // Because of the != true comparison, a null string tool is treated as "not empty" and
        // leads to a retry.
        if (ToolHelper.stringTool()?.isEmpty(getValidUrl()) != true) {
            request(suffix, params, callback)
        } else {
            callback.onError(null, Exception("No available domain"))
        }
    }

    /**
     * Returns the first domain still flagged true, or an empty string when none is.
     */
    private fun getValidUrl(): String {
        mUrlMap.forEach {
            if (it.value) {
                return it.key
            }
        }
        return ""
    }
}
