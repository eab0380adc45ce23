/*
 * Finds components in ComponentPool by group, title or class, and drives startup. Group lookups
 * are cached in a ten-entry LRU keyed by group name. The two launch methods first run a channel
 * component hook, then init the "normal" group and then the "slow" group. The React methods
 * forward start, stop and pause settings to the ReactHelperProtocol component.
 */
package com.dratetor.router.helper

import android.util.LruCache
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.PriorityList
import kotlinx.coroutines.runBlocking

class ComponentHelper {

    companion object {

        /**
         * Keys are group names exactly as passed, but matching ignores case, so "Normal" and
         * "normal" get separate cache entries.
         */
        private val CACHE_COMPONENT_LIST: LruCache<String, PriorityList<BaseComponent<*>>> = LruCache(10)

        /**
         * Get components from [ComponentPool] by group name, order by priority
         *
         * @param group component's group name
         */
        @Synchronized
        fun getComponentByGroup(group: String): PriorityList<BaseComponent<*>> {
            // Only a non-empty cached list is reused, so a group with no members rescans the whole
            // pool on every call.
            CACHE_COMPONENT_LIST[group]?.let {
                if (it.isNotEmpty()) return@getComponentByGroup it
            }

            val componentList = PriorityList<BaseComponent<*>>(10)

            for (component in ComponentPool.instance.allComponents) {
                // Components with status false are skipped only when the project has sdkJson;
                // without it, every component is a candidate.
                if (!ProxyPool.instance.projectInfo.sdkJson.isNullOrEmpty() && !component.status) {
                    Debugger.debug("getComponentByGroup the status of $component is false, so skip")
                    continue
                }
                if (component.group.equals(group, ignoreCase = true)) {
                    componentList.addItem(component)
                }
            }

            // Callers receive the cached list object itself, and a cached non-empty list does not
            // reflect later status changes until it is evicted.
            CACHE_COMPONENT_LIST.put(group, componentList)
            return componentList
        }

        /**
         * Get component from [ComponentPool] by component title
         *
         * @param title component's tittle
         */
        fun getComponentByTitle(title: String): BaseComponent<*>? {
            return try {
                ComponentPool.instance.getComponentByTitle(title)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Get component from [ComponentPool] by component class
         *
         */
        inline fun <reified T> getComponent(): T? {
            // The lookup uses T's canonical class name, and a result of a different type gives
            // null instead of a cast exception.
            return ComponentPool.instance.getComponent(T::class.java.canonicalName ?: "") as? T
        }

        /**
         * Launch component groups
         *
         */
        fun dispatchBeforeOnCreateUnlessSplash(): Unit = runBlocking {
            ComponentPool.instance.channelComponent?.runBeforeOnCreateUnlessSplash()
            // The normal group inits before the slow group, and runBlocking returns only after
            // both are done.
            ComponentHelper.getComponentByGroup("normal").doForEachInitWithDispatcher(true)
            ComponentHelper.getComponentByGroup("slow").doForEachInitWithDispatcher(true)
        }
        fun dispatchOnCreateUnlessSplash(): Unit = runBlocking {
            ComponentPool.instance.channelComponent?.runOnCreateUnlessSplash()
            ComponentHelper.getComponentByGroup("normal").doForEachInitWithDispatcher(true)
            ComponentHelper.getComponentByGroup("slow").doForEachInitWithDispatcher(true)
        }

        /**
         * 启动rn
         */
        @JvmStatic
        fun startReactApplication() {
            getComponent<ReactHelperProtocol>()?.startReactApplication()
        }

        /**
         * 停止rn
         */
        @JvmStatic
        fun stopReactApplication() {
            (getComponent<ReactHelperProtocol>() as? ServiceComponent)?.onDestroy()
        }

        /**
         * 设置需要在onPause里面销毁rn service
         */
        @JvmStatic
        fun setDestroyWithPause() {
            getComponent<ReactHelperProtocol>()?.setDestroyWithPause()
        }

    }
}
