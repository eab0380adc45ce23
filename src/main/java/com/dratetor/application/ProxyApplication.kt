package com.dratetor.application

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.GF.framework.SDKProxyManager
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.core.Util

/**
 * The Application a game's manifest names: it installs the SDK's components (reading sdk.xml)
 * and hands the Application's callbacks to them.
 */
open class ProxyApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Util.isResolveSdkXml = true
        InstallGlobalConsumer(this).install()
        SDKProxyManager.attachBaseContext(this, base)
    }

    override fun onCreate() {
        super.onCreate()
        SDKProxyManager.onCreateApplication()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKProxyManager.onConfigurationChangedApplication(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SDKProxyManager.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        SDKProxyManager.onTrimMemory(level)
    }

    override fun onTerminate() {
        super.onTerminate()
        SDKProxyManager.onTerminate()
    }

    // Resources, theme and services come from the channel once it is there; before, the
    // Application's own.
    override fun getResources(): Resources =
        if (Util.channelComponent != null) SDKProxyManager.getResources() else super.getResources()

    override fun getTheme(): Resources.Theme =
        (if (Util.channelComponent != null) SDKProxyManager.getTheme() else null) ?: super.getTheme()

    override fun getSystemService(name: String): Any? =
        if (Util.channelComponent != null) SDKProxyManager.getSystemService(name) else super.getSystemService(name)
}
