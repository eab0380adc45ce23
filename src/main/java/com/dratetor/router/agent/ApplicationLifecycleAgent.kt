/*
 * Passes Application lifecycle callbacks to every service component in ComponentPool that passes
 * both the ProxyPool global filter and the agent's default predicate, and it also resolves
 * resources, theme and system services. Each callback builds the same filtered flow and collects
 * it inside runBlocking, so the caller's thread waits until all matching components have handled
 * the event in pool order. Resource lookups prefer the channel component from Util and fall back
 * to the ProxyPool context when none is returned.
 */
package com.dratetor.router.agent

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import com.dratetor.router.core.Util
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class ApplicationLifecycleAgent(agentContext: AgentContext) : BaseAgent(agentContext) {
    fun attachBaseContext(application: Application) {
        // runBlocking lets this synchronous lifecycle hook collect a flow and returns only after
        // the last component's callback completes; an exception thrown by one component ends the
        // collection, so later components are skipped.
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    it.attachBaseContext(application)
                }
        }
    }


    fun onCreate() {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    it.onCreate()
                }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    it.onConfigurationChanged(newConfig)
                }
        }
    }

    fun onLowMemory() {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    it.onLowMemory()
                }
        }
    }

    fun onTerminate() {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    it.onTerminate()
                }
        }
    }

    fun onTrimMemory(level: Int) {
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(agentContext.mDefaultPredicate)
                .collect {
                    it.onTrimMemory(level)
                }
        }
    }

    fun getResources(): Resources {
        // A null from getChannelComponent selects the ProxyPool context instead.
        return Util.getChannelComponent()?.resources ?: ProxyPool.getInstance().context.resources
    }

    fun getTheme(): Resources.Theme {
        return Util.getChannelComponent()?.theme ?: ProxyPool.getInstance().context.theme
    }

    fun getSystemService(name: String): Any? {
        // Falls back to the ProxyPool context both when there is no channel component and when the
        // channel component returns null for this name, so an unknown service name is looked up
        // twice.
        return Util.getChannelComponent()?.getSystemService(name) ?: ProxyPool.getInstance()
            .context.getSystemService(name)
    }
}
