/*
 * Keeps router-wide helpers in a companion object. init splits a comma-separated plugin list from
 * ProxyPool's project info, and getTitle picks the first caller title found in that list, so init
 * must run first. The two error helpers look up the NktProtocol component in ComponentPool: one
 * posts a toast on the UI thread, the other sends a stack-trace message. getComponentLifecycleTask
 * wraps the channel component, or a component found by title, in a ComponentLifecycleTask whose
 * putParam calls chain before executeCollect.
 */
package com.dratetor.router.core

import android.app.Activity
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.utils.Params
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.NktProtocol
import sdk.proxy.protocol.AppToolProtocol

class Util private constructor() {
    companion object {

        /**
         * Set only by init; reading it in getTitle before init has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sourceTitles: List<String>

        var isInitProjectInfo = true

        var isResolveSdkXml = false

        /**
         * Ends in a dot, unlike the bare key names below it.
         */
        const val PROXY_INFO = "sdk.proxy.gameinfo."
        const val PROXY_AREA = "area"
        const val PROXY_SERVER_ID = "serverId"
        const val PROXY_SERVER_NAME = "serverName"
        const val PROXY_ROLE_ID = "roleId"
        const val PROXY_LAST_ENTER_GAME_TIME = "lastEnterTime"

        /**
         * Shares the companion lock with getTitle, so a lookup waits for any init already in
         * progress.
         */
        @Synchronized
        fun init() {
            val projectInfo = ProxyPool.instance.projectInfo
            // Entries are not trimmed: "a, b" yields "a" and " b", and " b" never equals "b".
            sourceTitles = if (projectInfo.enterType == 1) {
                // enterType 1 takes its titles from the yc plugin list
                projectInfo.ycPlugins.split(",")
            } else projectInfo.plugins.split(",")
        }

        @Synchronized
        fun getTitle(titles: List<String>): String {
            // The order follows titles, not sourceTitles. With sourceTitles [fcm, appsflyer] and
            // titles [android_push_fcm, fcm], this returns "fcm"; with no match it returns "".
            titles.forEach { s ->
                if (sourceTitles.contains(s))
                    return s
            }

            return ""
        }

        fun toastError() {
            // components are registered under their canonical class name
            val canonicalName = NktProtocol::class.java.canonicalName
            val component = ComponentPool.instance.getComponent(canonicalName ?: "")
            // Without an NktProtocol component, no toast is shown.
            if (component !is NktProtocol) {
                return
            }
            val context = ProxyPool.instance.context
            // A non-Activity context drops the toast, and so does a null appTool.
            if (context is Activity) {
                context.runOnUiThread {
                    val appToolProtocol = ToolHelper.appTool()
                    appToolProtocol?.toastError()
                }
            }
        }

        fun sendErrorMessageWithNkt(e: Throwable) {
            try {
                // Printed before the lookup, so it appears even when no NktProtocol component
                // exists.
                e.printStackTrace()
                val protocol = ComponentPool.instance.getComponent(
                    NktProtocol::class.java.canonicalName ?: ""
                ) as? NktProtocol ?: return
                val appToolProtocol = ComponentPool.instance.getComponent(
                    AppToolProtocol::class.java.canonicalName ?: ""
                ) as? AppToolProtocol
                // Without an AppToolProtocol component, the message is still sent, but empty.
                val msg = appToolProtocol?.getStackTrace(e) ?: ""
                protocol.sendErrorMessage(msg)
            } catch (e1: Throwable) {
                Debugger.exception(e1)
            }
        }

        val channelComponent: ChannelServiceComponent?
            get() = ComponentPool.instance.channelComponent

        /**
         * The property's JVM getter is already named getChannelComponent, so this needs another
         * JVM name; Java calls it as channelComponentOf().
         */
        @JvmName("channelComponentOf")
        fun getChannelComponent(): ChannelServiceComponent? = channelComponent

        /**
         * A lifecycle task for the component of [cid]: the channel for [Common.CID_CHANNEL], else
         * the component of that title.
         */
        fun getComponentLifecycleTask(cid: String): ComponentLifecycleTask = ComponentLifecycleTask(
            if (cid == Common.CID_CHANNEL) channelComponent else ComponentPool.instance.getComponentByTitle(cid)
        )
    }
}

/**
 * Parameters for one component, then a step run on it: [putParam] adds to what the component holds
 * (a [Params] value is merged into the component's own), [executeCollect] runs the step.
 */
class ComponentLifecycleTask(private val component: BaseComponent<*>?) {

    /**
     * Returns this for chaining; with a null component, every call does nothing.
     */
    fun putParam(key: String, value: Any?): ComponentLifecycleTask {
        component ?: return this
        val held = component.getParam(key)
        if (held is Params && value is Params) held.setParams(value.params) else component.putParam(key, value)
        return this
    }

    fun executeCollect(collector: (BaseComponent<*>) -> Unit) {
        // Runs the collector at once on the calling thread; a missing component only logs.
        component?.let { collector(it) } ?: Debugger.info("lifecycle task: no such component")
    }
}
