/*
 * Routes channel and purchase callbacks to components held in ComponentPool. Account register,
 * logout and payment finishes go through `first` with componentFilter, which selects
 * ChannelExtendProtocol components, and a payment finish also reaches every ServiceComponent. The
 * adCode and imei getters fall back when the channel component lacks a value. Errors are sent to
 * the NKT and intelligent protocols, which are looked up through ComponentHelper.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.ChannelExtendProtocol
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.runBlocking
import sdk.proxy.protocol.AppToolProtocol

object ChannelHelper {

    /**
     * Shared predicate for `first` and `run`: it keeps only components that implement
     * ChannelExtendProtocol.
     */
    internal val componentFilter: suspend (BaseComponent<*>) -> Boolean = {
        it is ChannelExtendProtocol
    }

    val adCode: String
        get() {
            // A null or empty channel adCode falls back to the project default, and the check
            // means toString never turns a missing code into the text "null".
            return if (!ComponentPool.instance.channelComponent?.adCode.isNullOrEmpty()) {
                ComponentPool.instance.channelComponent?.adCode.toString()
            } else {
                ProxyPool.instance.projectInfo.defaultAdCode
            }
        }

    val imei: String
        get() {
            // A missing channel component and an empty imei both yield an empty result.
            return ComponentPool.instance.channelComponent?.imei?.takeIf {
                it.isNotEmpty()
            } ?: ""
        }

    @Throws(InterruptedException::class)
    fun sdkAccountRegister(info: ChannelInfo) {
        // runBlocking holds the calling thread until the suspend dispatch completes, and an
        // interrupt while waiting surfaces as InterruptedException.
        runBlocking {
            first<ChannelExtendProtocol>(componentFilter) {
                it.sdkAccountRegister(info)
            }
        }
    }

    @Throws(InterruptedException::class)
    fun sdkLogoutFinish() {
        runBlocking {
            first<ChannelExtendProtocol>(componentFilter) {
                it.sdkLogoutFinish()
            }
        }
    }

    @Throws(InterruptedException::class)
    fun zhifuFinish(info: PurchaseInfo) {
        runBlocking {
            first<ChannelExtendProtocol>(componentFilter) {
                it.zhifuFinish(info)
            }
            // Runs after the channel handler, in pool order; for example, contentType "subs" skips
            // OverseasAdServiceComponent, while any other content type reaches it as well.
            ComponentPool.instance.allComponents.asFlow()
                .filterIsInstance<ServiceComponent>()
                .filter {
                    //媒体sdk 海外补量 订阅下 不加载
                    !("subs" == info.contentType && it is OverseasAdServiceComponent)
                }
                .collect {
                    it.zhifuFinish(info)
                }
        }
    }

    fun toastError() {
        // The work runs on Dispatchers.Main while the caller blocks until it finishes.
        runBlocking(Dispatchers.Main) {
            run<ChannelExtendProtocol>(componentFilter) {
                it.toastError()
            }
        }
    }

    fun sendErrorMessageWithNkt(e: Throwable) {
        try {
            e.printStackTrace()
            // The stack trace text comes from AppToolProtocol when that component exists, and the
            // same text is sent to both the NKT and intelligent reporters.
            var info = ComponentHelper.getComponent<AppToolProtocol>()?.getStackTrace(e)
                ?: ""
            ComponentHelper.getComponent<NktProtocol>()?.sendErrorMessage(info)
            ComponentHelper.getComponent<IntelligentProtocol>()?.setError(info)
        } catch (e: Throwable) {
            // Any failure during reporting is passed to Debugger and not rethrown, so the caller
            // never sees it.
            Debugger.exception(e)
        }
    }
}
