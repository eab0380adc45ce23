/*
 * Supplies the default behaviour of a channel component: it holds the login flag, account info and
 * channel identifiers that other components read and update, while most protocol hooks do nothing
 * or return empty values until a subclass overrides them. Device identifiers come from whatever
 * CollectionProtocol component is registered in ComponentPool. Resource, theme and system-service
 * lookups are all delegated to the application's base context.
 */
package com.dratetor.router.component

import android.content.res.Resources

import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.lifecycle.ApplicationProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params

open class ChannelServiceComponent : ServiceComponent(), ChannelComponentLifecycleProtocol.Extra,
        ChannelComponentLifecycleProtocol, ApplicationProtocol {

    /**
     * 渠道是否登录
     */
    var isLogin: Boolean = false

    @JvmName("loginState")
    fun isLogin(): Boolean = isLogin
    /**
     * 用户接入中心账号信息
     */
    var accountInfo: AccountInfo = AccountInfo()

    /**
     * 渠道类型
     */
    var adCode: String = ""

    /**
     * 渠道标识
     */
    var official: String = ""

    override fun login(params: Params) {}

    override fun login() {}

    override fun ext(info: ZhifuInfo): String = ""

    override fun landscapeSplash(): Array<String> = arrayOf()

    override fun portraitSplash(): Array<String> = arrayOf()

    override fun zhifu(info: ZhifuInfo) {}

    override fun omCode(): String = ""

    override fun logout() {}

    override fun getImei(): String {
        // The collection component is looked up by its canonical class name; if it is missing or
        // is not a CollectionProtocol, the result is an empty string.
        return (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName.orEmpty()) as? CollectionProtocol)?.imei ?: ""
    }

    override fun getMac(): String {
        return (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName.orEmpty()) as? CollectionProtocol)?.mac ?: ""
    }

    override fun getRunningPlatform(): String = "源生"

    override fun getSDKVersion(): String = ""

    /**
     * Defaults to true; subclasses may override it.
     */
    override fun requestCreateOrder(): Boolean = true

    override fun exitGame() {
        // Exit is forwarded to the basic event listener held by the proxy pool.
        proxyPool().componentBasicEventListener.exitGame()
    }

    override fun getUpdateDownloadUrl(listener: CheckVersionListener) {
        // Reports an empty URL right away, on the caller's thread.
        listener.callback("")
    }

    override fun getResources(): Resources = application.baseContext.resources

    override fun getSystemService(name: String): Any? = application.baseContext.getSystemService(name)

    override fun getTheme(): Resources.Theme = application.baseContext.theme
}
