/*
 * Routes host application, activity and game events to the registered components and answers
 * queries about shared state. Most dispatch methods block the caller with runBlocking, stream
 * ComponentPool's service components, test each against ProxyPool's global filter and then the
 * default predicate, and hand each component that passes to one of four lifecycle consumers.
 * Login, logout, zhifu and update-URL calls reach only the channel component from Util, wrapped in
 * a one-element flow so the same two tests apply. init stores its params in ProxyPool and starts
 * channel initialisation, optionally through a root component whose listener later starts init of
 * the component named in a JSON callback. Getters prefer the channel component and fall back to
 * the context kept in ProxyPool.
 */
package com.dratetor.router.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.consumer.ActivityLifecycleConsumer
import com.dratetor.router.consumer.ApplicationLifecycleConsumer
import com.dratetor.router.consumer.ChannelComponentLifecycleConsumer
import com.dratetor.router.consumer.ComponentLifecycleConsumer
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.listener.BasicEventListener
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.Common
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import java.util.HashMap

/**
 * A single instance is reached through the companion object; the private constructor keeps other
 * code from making a second one with its own consumers.
 */
class Proxyer private constructor() {

    /**
     * One consumer per event family: application lifecycle, activity lifecycle, component init and
     * channel events; each dispatch method below calls exactly one of them.
     */
    private val applicationLifecycle = ApplicationLifecycleConsumer()
    private val activityLifecycle = ActivityLifecycleConsumer()
    private val componentLifecycle = ComponentLifecycleConsumer()
    private val channelComponentLifecycle = ChannelComponentLifecycleConsumer()

    /**
     * The predicate reference is read once, when the instance is built, so replacing ProxyPool's
     * default predicate later is not seen here, while the global filter is read again on every
     * call.
     */
    private val mDefaultPredicate = ProxyPool.getInstance().defaultPredicate

    fun setComponentBasicEventListener(componentBasicEventListener: ComponentBasicEventListener){
        ProxyPool.getInstance().componentBasicEventListener = componentBasicEventListener
    }

    /**
     * The application is stored in ProxyPool before any component is called, so it is already set
     * when the first attachBaseContext callback runs.
     */
    fun attachBaseContext(application: Application) = runBlocking {
        ProxyPool.getInstance().application = application
        ComponentPool.getInstance().run {
            // A flow runs one element at a time: each component is tested and its callback
            // completes before the next component is tested, so a predicate can see state left by
            // earlier callbacks. With no service components nothing is called, and the method
            // returns Unit.
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { applicationLifecycle.attachBaseContext(it, application) }
        }
    }

    fun applicationOnCreate() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { applicationLifecycle.onCreate(it) }
        }
    }

    fun applicationOnConfigurationChanged(newConfig: Configuration) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { applicationLifecycle.onConfigurationChanged(it, newConfig) }
        }
    }

    fun onLowMemory() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { applicationLifecycle.onLowMemory(it) }
        }
    }

    fun onTerminate() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { applicationLifecycle.onTerminate(it) }
        }
    }

    fun onTrimMemory(level: Int) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { applicationLifecycle.onTrimMemory(it, level) }
        }
    }

    // Hands the creation over to the registered splash component, if it is a service component.
    fun onCreate(activity: Activity) {
        // Unlike the other dispatch methods, this one applies neither filter and does not block in
        // runBlocking. The component is looked up by SplashProtocol's canonical name, and it must
        // implement both SplashProtocol and ServiceComponent; otherwise nothing happens.
        val component: Any? = ComponentPool.getInstance()
            .getComponent(SplashProtocol::class.java.canonicalName ?: "")
        ((component as? SplashProtocol) as? ServiceComponent)?.let {
            // The component must hold non-null Params, or the cast throws.
            it.onCreate(
                activity,
                it.getParam(Common.COMPONENT_PARAMS) as Params
            )
        }
    }

    /**
     * Activity callbacks go through activityLifecycle with the same two tests, and every passing
     * component receives the same arguments.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onActivityResult(it, requestCode, resultCode, data) }
        }
    }

    fun onNewIntent(intent: Intent) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onNewIntent(it, intent) }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onConfigurationChanged(it, newConfig) }
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect {
                    activityLifecycle.onRequestPermissionsResult(
                        it,
                        requestCode,
                        permissions,
                        grantResults
                    )
                }
        }
    }

    fun onDestroy() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onDestroy(it) }
        }
    }

    fun onBackPressed() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onBackPressed(it) }
        }
    }

    fun onPause() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onPause(it) }
        }
    }

    fun onStart() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onStart(it) }
        }
    }

    fun onStop() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onStop(it) }
        }
    }

    fun onRestart() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onRestart(it) }
        }
    }

    fun onResume() = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { activityLifecycle.onResume(it) }
        }
    }


    /**
     * With no root component, channel init starts at once with INIT_STATUS_INIT_FINISH. With one,
     * the root component runs the channel task with INIT_STATUS_INIT_ROOT and a listener that
     * starts a second init when it is called back.
     */
    fun init(params: Map<String, Any?>, serviceComponent: ServiceComponent? = null) = runBlocking {
        // Stored before either branch, so the params are in ProxyPool before any init task runs.
        ProxyPool.getInstance().initData = params
        if (serviceComponent == null) {
            val initStatus = Common.INIT_STATUS_INIT_FINISH
            // The channel task gets an empty Params as its component params and the caller's map
            // as its init params.
            Util.getComponentLifecycleTask(Common.CID_CHANNEL)
                .putParam(Common.COMPONENT_PARAMS, Params())
                .putParam(Common.INIT_PARAMS, params)
                .putParam(Common.INIT_STATUS, initStatus)
                .executeCollect(componentLifecycle.onStartInit())
        } else {
            val initStatus = Common.INIT_STATUS_INIT_ROOT
            // Only String arguments are handled, and the listener returns true for any argument,
            // including ones it ignores.
            val initListener = object : BasicEventListener {
                override fun onEventHandler(args: Any?): Any {
                    when (args) {
                        is String -> {
                            runCatching {
                                // Shadows the outer initStatus, so the callback-driven task is
                                // marked INIT_STATUS_FINISH rather than INIT_STATUS_INIT_ROOT.
                                val initStatus = Common.INIT_STATUS_FINISH
                                // For example, args {"cid":"x"} builds the task for cid "x", and
                                // the whole parsed object is passed on as its callback params. Any
                                // exception thrown while parsing or building the task is caught
                                // and printed, and the listener still returns true.
                                val objJson = JSON.parseObject(args)
                                Util.getComponentLifecycleTask(objJson.getString("cid"))
                                    .putParam(Common.COMPONENT_PARAMS, Params())
                                    .putParam(Common.INIT_PARAMS, params)
                                    .putParam(Common.INIT_STATUS, initStatus)
                                    .putParam(Common.CALLBACK_PARAMS, Params(objJson))
                                    .executeCollect(componentLifecycle.onStartInit())
                            }.onFailure { it.printStackTrace() }
                        }
                    }
                    return true
                }
            }
            // Here the root component's own onStartInit drives the channel task instead of
            // componentLifecycle, and the listener travels inside the component params under
            // BASIC_EVENT_LISTENER.
            Util.getComponentLifecycleTask(Common.CID_CHANNEL)
                .putParam(Common.COMPONENT_PARAMS, Params().putValue(Common.BASIC_EVENT_LISTENER, initListener))
                .putParam(Common.INIT_PARAMS, params)
                .putParam(Common.INIT_STATUS, initStatus)
                .executeCollect(serviceComponent.onStartInit())
        }
        // Makes runBlocking return Unit whichever branch ran.
        Unit
    }


    /**
     * Game-progress events are offered to every service component through
     * channelComponentLifecycle, not only to the channel component.
     */
    fun sdkLoginFinish(info: ChannelInfo) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.sdkLoginFinish(it, info) }
        }
    }

    fun enterGame(params: Params?) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.enterGame(it, params) }
        }
    }

    fun levelChange(params: Params?) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.levelChange(it, params) }
        }
    }

    fun createRole(params: Params?) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.createRole(it, params) }
        }
    }

    /**
     * If Util finds no channel component, no call is made. Wrapping the single component in flowOf
     * keeps both filters in force, so the call is skipped if either test rejects it.
     */
    fun login(params: Params?) = runBlocking {
        Util.getChannelComponent()?.run {
            flowOf(this)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.login(it, params) }
        }
        // The safe call yields Unit?, so this line makes the block's result Unit.
        Unit
    }

    fun logout() = runBlocking {
        Util.getChannelComponent()?.run {
            flowOf(this)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.logout(it) }
        }
        Unit
    }

    fun zhifu(info: ZhifuInfo) = runBlocking {
        Util.getChannelComponent()?.run {
            flowOf(this)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.zhifu(it, info) }
        }
        Unit
    }

    /**
     * The type check runs before both predicates, so components that are not Extra are never
     * offered to them.
     */
    fun exitGame() = runBlocking {
        ComponentPool.getInstance().run {
            // Every service component that takes part in exit gets it: the channel and the others.
            serviceComponents.asFlow().filter { it is ChannelComponentLifecycleProtocol.Extra }
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.exitGame(it as ChannelComponentLifecycleProtocol.Extra) }
        }
    }


    /**
     * The same map instance goes to every component in turn, so any entry one component adds is
     * visible to the components after it and to the caller.
     */
    fun loginRequestParams(params: HashMap<String, String>) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.loginRequestParams(it, params) }
        }
    }

    fun zhifuRequestParams(params: HashMap<String, String>) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.zhifuRequestParams(it, params) }
        }
    }

    /**
     * Each component receives the same JSONObject instance.
     */
    fun initSuccessParams(objJson: JSONObject) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.initSuccessParams(it, objJson) }
        }
    }

    fun loginSuccessParams(objJson: JSONObject) = runBlocking {
        ComponentPool.getInstance().run {
            serviceComponents.asFlow()
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.loginSuccessParams(it, objJson) }
        }
    }

    fun getUpdateDownloadUrl(listener: CheckVersionListener) = runBlocking {
        Util.getChannelComponent()?.run {
            flowOf(this)
                .filter(ProxyPool.getInstance().globalFilter)
                .filter(mDefaultPredicate)
                .collect { channelComponentLifecycle.getUpdateDownloadUrl(it, listener) }
        }
        Unit
    }

    /**
     * Does nothing when ToolHelper returns no file tool.
     */
    fun saveGameInfo(info: String) {
        ToolHelper.fileTool()?.saveGameInfo(info)
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        val instance: Proxyer by lazy { Proxyer() }

        /**
         * The property above already compiles to a JVM method named getInstance, so this function
         * needs another JVM name to avoid a clash.
         */
        @JvmName("proxyerInstance")
        fun getInstance(): Proxyer = instance

    }

    /**
     * The JVM names keep these accessors from clashing with the explicit getContext and setContext
     * functions below, which have the same JVM signatures.
     */
    var context: Context
        @JvmName("contextValue") get() = getContext()
        @JvmName("assignContext") set(value) = setContext(value)

    /**
     * Renamed on the JVM for the same reason, since getAdCode is declared below.
     */
    val adCode: String
        @JvmName("adCodeValue") get() = getAdCode()

    /**
     * Renamed on the JVM for the same reason, since getImei is declared below.
     */
    val imei: String
        @JvmName("imeiValue") get() = getImei()

    fun setContext(context: Context) {
        ProxyPool.getInstance().context = context
    }

    fun getContext(): Context = ProxyPool.getInstance().context


    /**
     * Null unless the context last stored through setContext is an Activity.
     */
    fun getActivity(): Activity? = getContext() as? Activity


    /**
     * The channel component's resources win; the stored context is used only when there is no
     * channel component or its resources are null.
     */
    fun getResources(): Resources =
        Util.getChannelComponent()?.resources ?: getContext().resources

    fun putField(key: String, obj: Any) {
        ProxyPool.getInstance().putField(key, obj)
    }

    /**
     * Delegates with a null default, so a missing key gives null.
     */
    fun <T> getField(key: String): T? = getField(key, null)

    fun <T> getField(key: String, defaultValue: T?): T? =
        ProxyPool.getInstance().getField(key, defaultValue)

    /**
     * Falls back in the same order as getResources.
     */
    fun getTheme(): Resources.Theme? = Util.getChannelComponent()?.theme ?: getContext().theme

    /**
     * Also falls back when the channel component exists but returns null for this name.
     */
    fun getSystemService(name: String): Any? =
        Util.getChannelComponent()?.getSystemService(name) ?: getContext().getSystemService(name)

    /**
     * Empty string when there is no channel component or its adCode is null.
     */
    fun getAdCode(): String = Util.getChannelComponent()?.adCode ?: ""

    fun getImei(): String {
        // Looked up by CollectionProtocol's canonical name; a component registered under that name
        // that does not implement the protocol is treated as absent.
        val component: Any? = ComponentPool.getInstance()
            .getComponent(CollectionProtocol::class.java.canonicalName ?: "")
        // Sources in order: the collection component, then the channel component, then an empty
        // string.
        return (component as? CollectionProtocol)?.getImei()
            ?: Util.getChannelComponent()?.imei ?: ""
    }

    /**
     * Empty string when there is no channel component or its ext returns null.
     */
    fun getExt(info: ZhifuInfo): String = Util.getChannelComponent()?.ext(info) ?: ""

    fun getOmCode(): String = Util.getChannelComponent()?.omCode() ?: ""

    /**
     * False when there is no channel component, so no init state can be reported before one is
     * registered.
     */
    fun isInit(): Boolean = Util.getChannelComponent()?.isInit() ?: false

    fun isLogin(): Boolean = Util.getChannelComponent()?.isLogin() ?: false

    /**
     * Calling toString on a null result gives the string "null", not an empty string, so callers
     * have to check for that text.
     */
    fun eventHandler(eventName: String): String =
        ServiceLoader.eventHandler(eventName, null).toString()

    fun eventHandler(eventName: String, content: String): String =
        ServiceLoader.eventHandler(eventName, content).toString()

    fun eventHandler(eventName: String, params: Params): String =
        ServiceLoader.eventHandler(eventName, params).toString()


}
