/*
 * Hosts a React Native runtime inside a component-based SDK and switches between React Native mode
 * and a cocos2d game mode. attachBaseContext installs the component filter and scans bundle
 * components. initApplication loads the native libraries and builds the ReactNativeHost, and the
 * first onCreate mounts the main root view through initOneBundle. Activity lifecycle callbacks are
 * then forwarded to the ReactInstanceManager. Events reach it through controllEvent and
 * controllSetValue and are emitted under different names depending on whether a BridgeProtocol
 * component is registered; while cocos2d runs, language and PreStatus events are held in
 * forwardEvents until useRGX re-enables React Native. replaceBundles tears the host down and
 * rebuilds it, and once the new context is ready the main-thread handler resends the queued events
 * followed by doInitAgain.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.OkhttpProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.YybMicroCloudProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.router.utils.SystemPropUtils
import okhttp3.Interceptor
import sdk.proxy.component.listeners.OnReactRootViewShowListener
import sdk.proxy.component.plugin.WebViewResourceHelper
import sdk.proxy.component.provider.FtProvider
import sdk.proxy.component.provider.RsaEncrypt
import sdk.proxy.component.react.ProxyReactPackageManager

/**
 * The mutable state below is shared by the lifecycle callbacks, the JS-facing entry points and the
 * main-thread handler.
 */
class RnComponent : ExtendServiceComponent(), ReactHelperProtocol, ChannelComponentLifecycleProtocol.Extra, OkhttpProtocol {

    companion object {

        /**
         * App ids for which onHostDestroy leaves the React host alive and the root view mounted.
         */
        val GAMES_2D_APPID = listOf("18", "32", "26")
        /**
         * SharedPreferences flag set once afterInit has written all three provider rows, so later
         * calls return at once.
         */
        const val KEY_INSERT_PROVIDER = "hasInsertPd"
        /**
         * Prepended in controllGetValueBykey, so key "lang" reads ProxyPool field "proxy_gl_lang",
         * with "" as the default.
         */
        const val PARAMS_PREFIX = "proxy_gl_"
        val TAG = "RnComponent"
        /**
         * Posted to the handler when a context rebuilt by replaceBundles is initialized; msg.obj
         * carries the JSON array of events to resend.
         */
        const val MSG_WHAT_INIT_AGAIN = 0

        /**
         * js调用native或者sdk中的函数，proxy中已经调用过的函数不再调用一遍,
         */
        fun doOtherComponentMethod(eventName: String, params: Any, ignoreComponent: BaseComponent<*>): Any {
            // Returns the first non-null result from the components registered for eventName,
            // skipping ignoreComponent (by identity) and any PermissionProtocol component; returns
            // "" when no list exists or every handler returns null.
            var result: Any = ""
            EventMethodPool.getInstance().getEvents(eventName)?.also { lst ->
                val iterator = lst.iterator()
                while (iterator.hasNext()) {
                    val componentEvent = iterator.next()
                    // Titles that resolve to no component are skipped silently.
                    ComponentHelper.getComponentByTitle(componentEvent.getTitle())?.also { component ->
                        if (component !== ignoreComponent &&  component !is PermissionProtocol) {
                            val runEvent = ComponentEventHelper.runEvent(componentEvent, params)
                            if (runEvent != null) {
                                result = runEvent
                                // Returning here means later components in the list are never run
                                // for this event.
                                return result
                            }
                        }
                    }
                }
            }
            return result
        }

    }

    /**
     * 根圆桌的包名路径
     */
    private val ROUND_TABLE_PACKAGE: String = "com.dratetor.router.component."

    // 需要停用的模块名
    private val listComponents = arrayOf(
        ROUND_TABLE_PACKAGE + "Cocos2dComponent",
        ROUND_TABLE_PACKAGE + "EventManageComponent",
        ROUND_TABLE_PACKAGE + "SetInformationComponent",
        "sdk.proxy.component.RnGetInformationComponent"
    )

    // app内部维护的ReactNativeHost
    private var mReactNativeHost: ReactNativeHost? = null
    /**
     * Replaced on each initOneBundle call; unmounted by onHostDestroy, replaceBundles and
     * beforeOnCreate.
     */
    private var curMainRootView: ReactRootView? = null
    /**
     * Guards startReactApplication so that it runs once per host. beforeOnCreate clears it, and
     * isCocos2dRunOnCreate also sets it.
     */
    private var isStartTask: Boolean = false
    /**
     * Makes sure "updateRNRunState" = "true" is sent only on the first controllEvent that passes
     * the useRGX check.
     */
    private var isSetRnRunningState = false
    /**
     * Set by the context-initialized listener; until then controllEvent drops every event except a
     * PublishActivity onCreate.
     */
    private var isRNStarted: Boolean = false
    private var onReactRootViewShowListener: OnReactRootViewShowListener? = null
    private var mIsUseDeveloperSupport: Boolean = false //本地调试使用
    private var developMainModule: String? = null
    /**
     * When set, onPause already destroys the host, and the following onDestroy only clears this
     * flag instead of destroying a second time.
     */
    private var isDestroyWithPause: Boolean = false
    /**
     * Created once and reused by every host that setReactNativeHost builds.
     */
    private val mainReactPackage = MainReactPackage()
    private var codePushProtocol: ReactCodePushProtocol? = null
    private val rootViews = linkedMapOf<String, ReactRootView>()
    private var isSwitchNativeForException = ""
    private var multiBundleProtocol: MultiBundleProtocol? = null

    /**
     * Runs on the main looper and does nothing at all when a BridgeProtocol component is
     * registered. Any exception from parsing or emitting is caught and printed.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            val component = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "")
            if (component is BridgeProtocol) return
            try {
                // Queued events are resent before doInitAgain, so JS has the earlier state when it
                // reinitializes.
                if (msg.what == MSG_WHAT_INIT_AGAIN) {
                    val resendEvents = msg.obj.toString()
                    //resend some events
                    resendEventsBeforeInit(resendEvents)
                    //resend doInitAgain
                    sendInitAgainEvent()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Events controllEvent never forwards to React Native, even after it has started.
     */
    private val notSendToRNEvent = listOf("doCheckRequisitePermissions", "doCheckPermissions", "HasRequisiteSelfPermissions", "HasSelfPermissions", "event_check_obb", "doCheckObb")
    private var channelModuleName = ""
    /**
     * Events buffered while cocos2d runs, keyed by the React Native event name to emit. A later
     * event with the same key overwrites the earlier one, so only the newest per key is flushed,
     * in first-insertion order.
     */
    private val forwardEvents = linkedMapOf<String, String>()
    /**
     * true means React Native mode; false means cocos2d is active, and events are buffered or
     * dropped.
     */
    private var useRGX = true

    /**
     * Channels that isMainlandThreeChannel excludes.
     */
    private val hwyChannel = arrayOf("ftty", "hwy_androidc", "hwy_android", "hwy", "hwyn1", "hwy2")

    /**
     * Installed as ProxyPool's global filter; it answers with the component's own status, which
     * useRGX toggles through changeComponentStatus.
     */
    suspend fun defaultPredicate(value: BaseComponent<*>): Boolean = value.getStatus()

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // The filter and bundle scan come before initApplication, because getAllPackages reads the
        // scanned reactBundleComponents when the host builds its packages.
        ProxyPool.getInstance().setGlobalFilter(this::defaultPredicate)
        RnServiceComponentPool.getInstance().scan()
        setDevelopMainModule("main")
        // Developer support is turned on only when this system property equals "1".
        useDeveloperSupport(SystemPropUtils.getProp("debug.ft.open.rn.debug"))
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)

        val componentParams = ComponentPool.getInstance().getChannelComponent()?.getParam(Common.COMPONENT_PARAMS)
        val channelParams: Params =
                if (componentParams is Params) {
                    componentParams
                } else {
                    Params()
                }
        // The React Native native libraries must be loadable before any host or instance manager
        // is created.
        SoLoader.init(context, false)
        setReactNativeHost()
        isSwitchNativeForException = ToolHelper.spTool()?.getString("isSwitchNativeForException", "") ?: ""
        Debugger.info("isSwitchNativeForException = $isSwitchNativeForException", TAG)
        val planChannelId = appTool()?.getMetaData("planChannelId")
        Debugger.info("planChannelId = $planChannelId", TAG)
    }

    override fun beforeOnCreate(params: Params) {
        super.beforeOnCreate(params)
        // Under YybMicroCloudProtocol, every beforeOnCreate discards the old root view and host,
        // builds a fresh host and resets the start flags so that onCreate mounts again. useRGX
        // stays false unless onCreate finds a BridgeProtocol. Teardown errors are ignored so the
        // rebuild still happens.
        if (ComponentPool.getInstance().getComponent(YybMicroCloudProtocol::class.java.canonicalName ?: "") is YybMicroCloudProtocol) {
            try {
                curMainRootView?.unmountReactApplication()
                curMainRootView = null
            } catch (e: Throwable) {
            }
            try {
                mReactNativeHost?.clear()
                mReactNativeHost = null
            } catch (e: Throwable) {
            }
            setReactNativeHost()
            isStartTask = false
            isRNStarted = false
            useRGX = false
        }
    }

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        if (!isStartTask) {
            isStartTask = true
            startReactApplication()
        }
        WebViewResourceHelper.addChromeResourceIfNeeded(activity)
        try {
            // Example: appTitle "X", extraSign "_cn_cn" and pack tab type "1" give the user agent
            // "X_cn_cn/1".
            publicParamsInterceptor.setUserAgent("${projectInfo().appTitle}${projectInfo().extraSign}/${projectInfo().parsePackTabType()}")
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // A registered BridgeProtocol always puts the component back into React Native mode.
        if (ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "") is BridgeProtocol) {
            useRGX = true
        }
    }

    override fun startReactApplication() {
        // First start: no previous objects are released and nothing is resent.
        initOneBundle(false, null)
    }

    override fun onResume() {
        super.onResume()
        val msg = "---onResume---${getActivity()}"
        Debugger.info(msg, TAG)
        // Host resume is posted to the UI thread, and failures, for example before the manager
        // exists, are swallowed. initOneBundle also calls this right after mounting.
        ThreadExecutors.run( object : ExecRunnable{
            override fun execute() {
                val activity = getActivity()
                try {
                    getReactInstanceManager().onHostResume(activity)
                } catch (e: Throwable) {
                }
            }
        }, ThreadToken.UI)
    }

    override fun onPause() {
        super.onPause()
        val msg = "---onPause---${getActivity()}"
        Debugger.info(msg, TAG)
        val activity = getActivity()
        try {
            // Unlike onResume, this runs on the caller's thread.
            getReactInstanceManager().onHostPause(activity)
            if (isDestroyWithPause) {
                onHostDestroy()
            }
        } catch (e: Throwable) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = getActivity()
        val appId = projectInfo().appId
        val msg = "---onDestroy---$activity ,$appId"
        Debugger.info(msg, TAG)
        // If onPause already destroyed the host, only the flag is reset, so the next cycle behaves
        // normally.
        if (!isDestroyWithPause) {
            onHostDestroy()
        } else {
            isDestroyWithPause = false
        }
    }

    private fun onHostDestroy() {
        // For the listed 2D app ids, the host and root view survive activity destruction.
        if (!GAMES_2D_APPID.contains(projectInfo().appId)) {
            getReactInstanceManager().onHostDestroy(getActivity())
            curMainRootView?.unmountReactApplication()
        }
    }


    override fun isUseDeveloperSupport(): Boolean {
        return mIsUseDeveloperSupport
    }

    override fun setDestroyWithPause() {
        isDestroyWithPause = true
    }

    override fun getReactBundleComponents(): MutableList<ReactBundleProtocol> {
        return RnServiceComponentPool.getInstance().reactBundleComponents
    }

    override fun getChannelReactBundleComponent(): ReactBundleProtocol {
        // Throws if the pool found no channel bundle component.
        return RnServiceComponentPool.getInstance().channelReactBundleComponent!!
    }

    /**
     * Packages from bundle components come first in pool order, followed by the shared
     * MainReactPackage and a new ProxyReactPackageManager.
     */
    private fun getAllPackages(): MutableList<ReactPackage> {
        val packages = mutableListOf<ReactPackage>()
        for (component in reactBundleComponents) {
            if (component.getReactPackage() != null) {
                packages.add(component.getReactPackage() as ReactPackage)
            }
        }
        packages.add(mainReactPackage)
        packages.add(ProxyReactPackageManager())
        return packages
    }

    private fun setReactNativeHost() {
        val application = application
        mReactNativeHost = object : ReactNativeHost(application) {

            override fun getUseDeveloperSupport(): Boolean {
                return mIsUseDeveloperSupport
            }

            override fun getPackages(): MutableList<ReactPackage> {
                return getAllPackages()
            }

            // Returning null in developer mode makes React Native load from the dev server.
            // Otherwise the code-push path for "index.android" is used, and null falls back to the
            // host's bundled asset.
            override fun getJSBundleFile(): String? {
                if (mIsUseDeveloperSupport) {
                    // 开发者模式下从调试服务加载
                    return null
                } else {
                    codePushProtocol?.getJsBundleFile("index.android")?.also { return it }
                }
                return null
            }

            override fun getJSMainModuleName(): String? {
                return "index"
            }
        }
    }

    override fun getReactNativeHost(): ReactNativeHost {
        // Lazily rebuilds the host after replaceBundles or beforeOnCreate cleared it.
        if (mReactNativeHost == null) {
            setReactNativeHost()
        }
        return mReactNativeHost!!
    }

    override fun getReactInstanceManager(): ReactInstanceManager {
        // The host creates its ReactInstanceManager on first access, so calling this can trigger
        // creation.
        return reactNativeHost.reactInstanceManager
    }

    /**
     * 事件控制
     */
    fun controllEvent(json: String): String {
        Debugger.info("controllEvent", TAG)
        // Returns "1" only when React Native has started and the event was emitted; every other
        // path returns "". For example, {"eventName":"doCheckPermissions"} after start returns ""
        // and emits nothing.
        val params = JSON.parseObject(json)
        val eventName = params?.getString("eventName") ?: ""
        // This runs before the useRGX check so that setLanguage is buffered even in cocos2d mode,
        // and the NktProtocol report below also goes out for every event in either mode.
        markSetLanguage(eventName, json)
        (ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol)?.sendGameEventInfo(json)
        //如果当前是cocos2d在跑
        if (!useRGX) {
            return ""
        }
        if (!isSetRnRunningState) {
            ComponentEventHelper.eventHandler("updateRNRunState", "true")
            isSetRnRunningState = true
        }
        Debugger.info(json, TAG)
        Debugger.info("isRNStarted = $isRNStarted", TAG)
        if (isRNStarted) {
            if (reactInstanceManager != null) {
                Debugger.info("eventName = $eventName", TAG)

                if (eventName in notSendToRNEvent) {
                    return ""
                }
                sendEventToRN(json)
            } else {
                Debugger.info("reactInstanceManager is null, can't send event to react native", TAG)
            }
        } else {
            // Before RN has started, only an onCreate event from PublishActivity triggers
            // startReactApplication, unless the Activity's onCreate started it already. Every other
            // event is dropped.
            val wasStartTask = isStartTask
            // wasStartTask is read first because isCocos2dRunOnCreate sets isStartTask itself;
            // checking the field after the call would block this start.
            if (isCocos2dRunOnCreate(json) && !wasStartTask) {
                startReactApplication()
            }
            return ""
        }

        return "1"
    }

    /**
     * setLanguage方法，特殊处理。
     * 记录，如果当前cocos在跑，则不发送到RN，等切换到RN后再发送
     */
    private fun markSetLanguage(eventName: String, json: String) {
        if (eventName.equals("setLanguage", true) || eventName.equals("event_setLanguage", true)) {
            if (!useRGX) {
                if (ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "") is BridgeProtocol) {
                    forwardEvents["sendYCEvent"] = json
                } else {
                    forwardEvents["sendEvent"] = json
                }
            }
        }
    }

    private fun isCocos2dRunOnCreate(json: String): Boolean {
        // Returns true only for eventName "onCreate" whose eventData has activity
        // "PublishActivity"; an empty eventData is parsed as "{}". On a match it also runs the
        // other components' onCreate with that data, skipping this one.
        val params = JSON.parseObject(json) ?: JSONObject()
        var result = false
        if ("onCreate" == params.getString("eventName")) {
            val eventData = params.getString("eventData")
            val json2 = JSON.parseObject(if (TextUtils.isEmpty(eventData)) "{}" else eventData)
            if ("PublishActivity" == json2.get("activity")) {
                isStartTask = true
                result = true
                val ps = Params()
                ps.setParams(json2)
                doOtherComponentMethod("onCreate", ps, this@RnComponent)
            }
        }
        return result
    }

    fun controllSetValue(params: Params) {
        Debugger.info("controllSetValue", TAG)
        // In React Native mode every value is emitted right away. In cocos2d mode only the
        // "PreStatus" key is buffered, and all other keys are dropped.
        if (useRGX) { // current cocos2d is paused.
            setEventToRn(JSON.toJSONString(params.params))
        }
        if (!useRGX) {
            if ("PreStatus" == params.getString("key")) {
                if (ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "") is BridgeProtocol) {
                    forwardEvents["setStringEvent"] = JSON.toJSONString(params.params)
                } else {
                    forwardEvents["setValue"] = JSON.toJSONString(params.params)
                }
            }
        }
    }

    fun controllGetValueBykey(key: String): String = ProxyPool.getInstance().getField(PARAMS_PREFIX + key, "")

    /**
     * cocos2d与RN切换
     */
    fun useRGX(value: String) {
        // "1" or any case of "true" enables React Native mode, and anything else disables it. Each
        // listed game component gets the opposite status.
        useRGX = "1" == value || value.toBoolean()
        AppInfoData.setIsOpenRNMode("1")
        ComponentEventHelper.eventHandler("updateRNRunState", useRGX.toString())
        for (str in listComponents) {//关掉正在跑的 游戏moudule
            Debugger.info(str, TAG)
            changeComponentStatus(str, !useRGX)
        }
        // Buffered events are flushed only when switching into React Native mode, and the buffer
        // is then emptied.
        if (useRGX && !forwardEvents.isNullOrEmpty()) {
            forwardEvents.forEach {
                RnHelper.emitEvent(reactInstanceManager, it.key, it.value)
            }
            forwardEvents.clear()
        }
    }

    /**
     * 使用开发者模式
     */
    fun useDeveloperSupport(value: String) {
        mIsUseDeveloperSupport = "1" == value
    }

    /**
     * 设置开发者模式入口
     */
    fun setDevelopMainModule(value: String) {
        developMainModule = value
    }

    /**
     * Rebuilds the host and remounts with isReleasePreObj true, so that after context init the
     * handler resends resendEvents and doInitAgain. On failure, JS is told through
     * codePushEvent/sendInitSuccessEvent instead.
     */
    fun replaceBundles(resendEvents: String) {
        try {
            curMainRootView?.unmountReactApplication()
            curMainRootView = null

            mReactNativeHost?.clear()
            mReactNativeHost = null

            setReactNativeHost()

            initOneBundle(true, resendEvents)
        } catch (e: Exception) {
            e.printStackTrace()
            sendInitSuccessEvent()
        }
    }

    fun releaseOldReactRootView() {
        Debugger.info("releaseOldReactRootView", TAG)
    }

    fun afterInit() {
        // The flag is written only after all three inserts, so an exception part-way means the
        // whole block runs again on the next call.
        if (SpUtil.getBooleanValue(context, KEY_INSERT_PROVIDER, false)) return
        val values = ContentValues()
        values.put("fKey", "uniqueId")
        values.put("fValue", RsaEncrypt.encrypt(context, AppInfoData.getUniqueId() ?: ""))
        FtProvider.insertData(context, values)

        // The same ContentValues is reused; each put overwrites fKey and fValue from the previous
        // row.
        values.put("fKey", "mac")
        values.put("fValue", RsaEncrypt.encrypt(context, AppInfoData.getMac() ?: ""))
        FtProvider.insertData(context, values)

        values.put("fKey", "gaid")
        values.put("fValue", RsaEncrypt.encrypt(context, AppInfoData.getGoogleAdvertisingId() ?: ""))
        FtProvider.insertData(context, values)

        SpUtil.setBooleanValue(context, KEY_INSERT_PROVIDER, true)
    }


    private fun isMainlandThreeChannel(): Boolean {
        //大陆地区三方渠道打包
        if ("_cn_cn" == projectInfo().extraSign
                && !hwyChannel.contains(projectInfo().channel)
                && ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "") !is BridgeProtocol
        ) {
            return true
        }
        return false
    }

    private fun sendInitSuccessEvent() {
        val initRequested = JSONObject().apply { put("eventName", "sendInitSuccessEvent") }
        RnHelper.emitEvent(reactInstanceManager, "codePushEvent", initRequested.toString())
    }

    private fun sendInitAgainEvent() {
        // resend doInitAgain
        val initRequested = JSONObject().apply { put("eventName", "doInitAgain") }
        // If no initParams are stored, eventData is null.
        val initParams = JSON.parseObject(ToolHelper.spTool()?.getString("initParams"))
        initRequested.put("eventData", initParams)
        sendEventToRN(initRequested.toString())
    }

    private fun resendEventsBeforeInit(resendEvents: String?) {
        // Entries containing "eventName" go out as events, and the rest as value updates. For
        // example, [{"eventName":"login"},{"key":"PreStatus"}] sends one of each.
        val arr = JSON.parseArray(resendEvents)
        val iu = arr.iterator()
        while (iu.hasNext()) {
            val evetStr = iu.next().toString()
            if (evetStr.contains("eventName")) {
                sendEventToRN(evetStr)
            } else {
                setEventToRn(evetStr)
            }
        }
    }

    private fun changeComponentStatus(title: String, status: Boolean) {
        // true enables the component; titles with no component are ignored.
        ComponentHelper.getComponentByTitle(title)?.setStatus(status)
    }


    override fun exitGame() {
        // doExit is sent only in React Native mode.
        if (useRGX) {
            val data = JSONObject()
            data["eventName"] = "doExit"
            sendEventToRN(data.toString())
        }
    }

    private fun initOneBundle(isReleasePreObj: Boolean, resendEvents: String?) {
        // A new root view is created on every call, and the listener is registered before mounting
        // so that context initialization is not missed. It removes itself after the first
        // callback, and only the replaceBundles path posts the resend message.
        curMainRootView = ReactRootView(context)
        reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                Debugger.info("onReactContextInitialized", TAG)
                isRNStarted = true
                reactInstanceManager.removeReactInstanceEventListener(this)
                if (isReleasePreObj) {
                    handler.sendMessage(handler.obtainMessage(MSG_WHAT_INIT_AGAIN, resendEvents))
                }
            }
        })
        curMainRootView?.startReactApplication(reactInstanceManager, developMainModule)
        // Resumes the host for the current activity before the show listener receives the new root
        // view.
        onResume()
        onReactRootViewShowListener?.onReactRootViewShow(curMainRootView!!)

    }

    fun setSDKConfig(isSdkConfig: Boolean) {
        Debugger.debug("setSDKConfig = $isSdkConfig", TAG)
    }

    fun setOnReactRootViewShowListener(listener: OnReactRootViewShowListener) {
        onReactRootViewShowListener = listener
    }

    private fun sendEventToRN(data: String) {
        val c = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "")
        if (c !is BridgeProtocol) {
            // Without BridgeProtocol the JS event name is "sendEvent", and with it "sendYCEvent";
            // setEventToRn picks between "setValue" and "setStringEvent" in the same way.
            RnHelper.emitEvent(reactInstanceManager, "sendEvent", data)
        } else {
            RnHelper.emitEvent(reactInstanceManager, "sendYCEvent", data)
        }
    }

    private fun setEventToRn(data: String) {
        val c = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName ?: "")
        if (c !is BridgeProtocol) {
            RnHelper.emitEvent(reactInstanceManager, "setValue", data)
        } else {
            RnHelper.emitEvent(reactInstanceManager, "setStringEvent", data)
        }
    }

    /**
     * A single instance is shared; onCreate sets its user agent, and getInterceptors returns a new
     * list that holds it each time.
     */
    val publicParamsInterceptor = PublicParamsInterceptor()
    override fun getInterceptors(): MutableList<PublicParamsInterceptor> = listOf(publicParamsInterceptor).toMutableList()
    /**
     * No network interceptors are added.
     */
    override fun getNetworkInterceptors(): MutableList<Interceptor> = listOf<Interceptor>().toMutableList()

}
