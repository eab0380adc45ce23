/*
 * Serves as an open base class giving components empty defaults for the application, activity and
 * component lifecycle callbacks of the three protocols, so a subclass overrides only the hooks it
 * needs. Its data accessors resolve through the ProxyPool.instance singleton, which supplies the
 * shared context, application, project and role info, current language and global listener.
 * Account info instead comes from the channel component registered in ComponentPool.
 */
package com.dratetor.router.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import bjm.fastjson.JSONObject
import com.dratetor.router.listener.GlobalListener
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.lifecycle.ActivityLifecycleProtocol
import com.dratetor.router.protocol.lifecycle.ApplicationLifecycleProtocol
import com.dratetor.router.protocol.lifecycle.ComponentLifecycleProtocol
import com.dratetor.router.utils.Params
import java.io.IOException
import java.util.HashMap

/**
 * Service层对应的基类，该层应用较多的ProxyPool的Getter方法来提供组件需要的数据
 */

open class ServiceComponent(
    override var obj: Any? = null
) : BaseComponent<Any?>(obj), ApplicationLifecycleProtocol,
    ActivityLifecycleProtocol, ComponentLifecycleProtocol {

    //Application
    @Throws(IOException::class, InterruptedException::class)
    override fun attachBaseContext(context: Context) {}
    override fun onTrimMemory(level: Int) {}
    override fun onLowMemory() {}
    override fun onTerminate() {}

    /**
     * 获取帐号信息
     */
    fun accountInfo(): AccountInfo {
        // When no channel component is registered, or it has no account, each call builds a new
        // empty AccountInfo, so callers never receive null.
        return ComponentPool.instance.getChannelComponent()?.accountInfo ?: AccountInfo()
    }

    /**
     * 获取角色信息
     */
    fun roleInfo(): RoleInfo {
        return proxyPool().roleInfo
    }

    /**
     * 获取项目信息
     */
    fun projectInfo(): ProjectInfo {
        return proxyPool().projectInfo
    }

    /**
     * 获取ProxyPool
     */
    fun proxyPool(): ProxyPool {
        return ProxyPool.instance
    }

    val context: Context
        @JvmName("contextValue") get() = getContext()

    val activity: Activity?
        @JvmName("activityValue") get() = getActivity()

    val application: Application
        @JvmName("applicationValue") get() = getApplication()

    /**
     * 获取上下文
     */
    fun getContext(): Context {
        return proxyPool().context
    }

    /**
     * 获取Activity
     */
    fun getActivity(): Activity? {
        // Yields null whenever the pool's context is not an Activity, for example an application
        // context.
        return proxyPool().context as? Activity
    }

    /**
     * 获取App
     */
    fun getApplication(): Application {
        return proxyPool().application
    }

    /**
     * 获取Resource
     */
    fun getStringRes(key: String, language: String = proxyPool().currentLanguageName) = proxyPool().getString(key, language)

    /**
     * 获取globalListener
     */
    fun getGlobalListener(): GlobalListener? {
        return proxyPool().globalListener
    }

    //Component
    override fun init(params: Params) {}

    override fun initSuccessParams(objJson: JSONObject) {
    }

    /**
     * Extra open hook outside the implemented protocols; it does nothing unless a subclass
     * overrides it.
     */
    open fun beforeOnCreate(params: Params) {}

    override fun onCreate(activity: Activity, params: Params) {}

    override fun sdkLoginFinish(info: ChannelInfo) {}
    override fun loginRequestParams(params: HashMap<String, String>) {}
    override fun loginSuccessParams(objJson: JSONObject) {}

    override fun zhifuRequestParams(params: HashMap<String, String>) {}
    override fun zhifuFinish(info: PurchaseInfo) {}

    override fun createRole(params: Params) {}
    override fun enterGame(params: Params) {}
    override fun levelChange(params: Params) {}

    //Activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}

    override fun onNewIntent(intent: Intent) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onBackPressed() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onRestart() {}

    override fun onDestroy() {}

    override fun onApplicationConfigurationChanged(newConfig: Configuration) {}
}
