/*
 * Routes game lifecycle, login, payment and parameter events to channel components and reads
 * channel values back. Broadcast methods stream every component in ComponentPool's
 * serviceComponents through ProxyPool's global filter and then the context's default predicate,
 * and call the matching method on each ChannelServiceComponent that passes. Single-target methods
 * run the one component from Util.getChannelComponent() through the same two filters. Each
 * dispatch blocks the calling thread in runBlocking until the collected calls return. The getters
 * read from the channel component, try a collection component first for the IMEI, and fall back to
 * an empty string or false when no value is found.
 */
package com.dratetor.router.agent

import bjm.fastjson.JSONObject

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf

class ChannelComponentAgent(agentContext: AgentContext):BaseAgent(agentContext){

    /**
     * Components that are not ChannelServiceComponent may pass both filters, but the safe cast
     * turns the call into a no-op for them.
     */
    @Throws(InterruptedException::class)
    fun sdkLoginFinish(info: ChannelInfo) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.sdkLoginFinish(info)
                }
        }
    }

    /**
     * A null params argument is replaced with a new Params(), so components always receive a
     * non-null object.
     */
    @Throws(InterruptedException::class)
    fun enterGame(params: Params?) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.enterGame(params ?: Params())
                }
        }
    }

    @Throws(InterruptedException::class)
    fun levelChange(params: Params?) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.levelChange(params ?: Params())
                }
        }
    }

    @Throws(InterruptedException::class)
    fun createRole(params: Params?) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.createRole(params ?: Params())
                }
        }
    }

    /**
     * With null params the no-argument login overload is called instead of passing an empty
     * Params.
     */
    @Throws(InterruptedException::class)
    fun login(params: Params?) {
        runBlocking {
            // When there is no channel component the whole call returns at once, so neither filter
            // runs and no login is attempted.
            val channelComponent = Util.getChannelComponent() ?: return@runBlocking
            flowOf(channelComponent)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    params?.let { p -> it.login(p) } ?: it.login()
                }
        }
    }

    @Throws(InterruptedException::class)
    fun logout() {
        runBlocking {
            val channelComponent = Util.getChannelComponent() ?: return@runBlocking
            flowOf(channelComponent)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    it.logout()
                }
        }
    }

    /**
     * Only the single channel component receives the payment request, unlike the broadcast methods
     * that reach every service component.
     */
    @Throws(InterruptedException::class)
    fun zhifu(info: ZhifuInfo) {
        runBlocking {
            val channelComponent = Util.getChannelComponent() ?: return@runBlocking
            flowOf(channelComponent)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    it.zhifu(info)
                }
        }
    }

    /**
     * The type check runs before the global filter and the predicate, so those filters only ever
     * see ChannelServiceComponent instances here, while the other broadcasts give them every
     * component.
     */
    @Throws(InterruptedException::class)
    fun exitGame() {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter { it is ChannelServiceComponent }
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.exitGame()
                }
        }
    }

    @Throws(InterruptedException::class)
    fun initSuccessParams(objJson: JSONObject) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.initSuccessParams(objJson)
                }
        }
    }

    @Throws(InterruptedException::class)
    fun loginSuccessParams(objJson: JSONObject) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.loginSuccessParams(objJson)
                }
        }
    }

    @Throws(InterruptedException::class)
    fun getUpdateDownloadUrl(listener: CheckVersionListener) {
        runBlocking {
            val channelComponent = Util.getChannelComponent() ?: return@runBlocking
            flowOf(channelComponent)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    it.getUpdateDownloadUrl(listener)
                }
        }
    }

    /**
     * Every component receives the same map instance, so a change made by one component is visible
     * to the components collected after it and to the caller.
     */
    @Throws(InterruptedException::class)
    fun loginRequestParams(params: HashMap<String, String>) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.loginRequestParams(params)
                }
        }
    }

    @Throws(InterruptedException::class)
    fun zhifuRequestParams(params: HashMap<String, String>) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate).collect {
                    (it as? ChannelServiceComponent)?.zhifuRequestParams(params)
                }
        }
    }

    /**
     * This write goes through the file tool rather than the component filters, and nothing happens
     * when fileTool() returns null.
     */
    fun saveGameInfo(info: String) {
        ToolHelper.fileTool()?.saveGameInfo(info)
    }

    fun getImei(): String {
        // The collection component is looked up by the canonical name of CollectionProtocol.
        val component = ComponentPool.getInstance().getComponent(
            CollectionProtocol::class.java.canonicalName ?: ""
        )
        // Trying the collection component first means its IMEI wins over the channel's. For
        // example, if it reports a value, that value is returned even when the channel component
        // also has one.
        val imei = (component as? CollectionProtocol)?.imei
        if (imei != null) {
            return imei
        }
        // Reached when there is no collection component, it is not a CollectionProtocol, or its
        // imei is null; an empty string results when the channel component or its imei is also
        // missing.
        val channelComponent = Util.getChannelComponent()
        return channelComponent?.imei?: ""
    }

    fun getAdCode(): String {
        return Util.getChannelComponent()?.adCode ?: ""
    }

    /**
     * The payment info is passed through to the channel's ext, and an empty string is returned
     * when there is no channel component or ext returns null.
     */
    fun getExt(info: ZhifuInfo): String {
        return Util.getChannelComponent()?.ext(info) ?: ""
    }

    fun getOmCode(): String {
        return Util.getChannelComponent()?.omCode() ?: ""
    }

    /**
     * Both flags are read again on each access instead of being cached, and they report false when
     * no channel component is available.
     */
    val isLogin: Boolean
        get() = Util.getChannelComponent()?.isLogin ?: false
    val isInit: Boolean
        get() = Util.getChannelComponent()?.isInit ?: false
}
