/*
 * Drives a game's splash screen and privacy-policy flow through PolicySplashSDK. onCreate reads
 * the policy URLs from params and builds the image list from channel splashes and packaged
 * drawables. It picks image or video mode and timing by language and channel, then starts the SDK
 * with this component as its listener. The SDK calls back policyResult, which dispatches creation
 * to other components and notifies the game, and splashResult, which marks the splash done; the
 * splash closes only once both splashComplete and gameCallClose are true. For "cn", a logout sets
 * a stored flag that beforeLogin uses to reopen the policy page before the channel login, and
 * landscape games get a lowered densityDpi while policy UI shows.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.widget.Toast

import bjm.fastjson.JSONObject

import com.zaltador.collect.tools.AcquisitionTools
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.protocol.function.ToutiaoProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import com.yysg.PolicySplashConfig
import com.yysg.PolicySplashListener
import com.yysg.PolicySplashSDK
import com.yysg.SplashTypeEnum
import com.yysg.util.Logger
import com.yysg.util.Tools

class SplashComponent : ExtendServiceComponent(), SplashProtocol,
    PolicySplashListener {
    //闪屏是否已结束
    private var splashComplete = false
    //判断是否允许游戏 关闭 闪屏 默认是false
    private var gameCallClose = false

    /**
     * Holds the JSON delivered by policyResult so showPrivatePolicy can forward it later; it stays
     * empty until that callback and is reset in onDestroy.
     */
    private var gameCallbackPolicyInfoObject: JSONObject = JSONObject()
    /**
     * Set from projectInfo().area in onCreate; only "cn" enables the policy page, the logout flag
     * and login interception.
     */
    private var language: String = ""

    /**
     * 0 lets beforeLogin intercept a login; it becomes 1 on the first interception, so repeated
     * calls return "1" without scheduling another check, until sendSomeMessageToProxy sets it back
     * to 0.
     */
    private var clickIndex = 0

    /**
     * Overwritten in onCreate before setApplicationDisplay lowers the density, so
     * recoverDefaultDPI can restore the real value; 360 applies only if onCreate has not run.
     */
    private var defaultDpi = 360

    /**
     * Records the two policy URLs under the plugin's own keys for the parameter check in
     * afterInit; cleared in onDestroy.
     */
    private val pluginParams = JSONObject()


    override fun onCreate(activity: Activity, params: Params) {
        // 首发参数，设置为false防止密钥走了策划的配置
        projectInfo().isConnectMicroPackage = false

        // Read before setApplicationDisplay below changes the shared configuration, otherwise the
        // reduced value would be stored as the default.
        defaultDpi = context.resources.configuration.densityDpi
        var xyLinkPre: String
        var xyLinkOfficial: String
        // With useSdkJson, the "toutiao"-prefixed keys are read only when a ToutiaoProtocol
        // component is registered; without useSdkJson, p2 is the pre-release URL and p1 the
        // official one.
        if (appTool()?.useSdkJson() == true) {
            val toutiaoProtocol = ComponentPool.getInstance().getComponent(
                ToutiaoProtocol::class.java.canonicalName ?: ""
            ) as? ToutiaoProtocol
            xyLinkPre = if (toutiaoProtocol != null
            ) params.getString("toutiaoxyLinkPre") else params.getString("xyLinkPre")
            xyLinkOfficial =
                if (toutiaoProtocol != null
                ) params.getString("toutiaoxyLinkOfficial") else params.getString("xyLinkOfficial")
        } else {
            xyLinkPre = params.getString("p2")
            xyLinkOfficial = params.getString("p1")
        }
        pluginParams["预发布地址"] = xyLinkPre
        pluginParams["正式地址"] = xyLinkOfficial
        // Applied before the SDK is initialized so its policy UI is laid out at the reduced
        // density in landscape.
        setApplicationDisplay()
        val config = PolicySplashConfig()
        language = projectInfo().area

        // 当前屏幕方向
        val screenOrientation = screenTool()?.screenOrientation()!!
        // A true orientation selects landscape splashes and logo_l.mp4, false selects portrait;
        // channel splashes come first in the list, packaged drawables after them.
        val imageList: MutableList<String> =
            mutableListOf()
        if (!screenOrientation) {
            imageList.addAll(
                ComponentPool.getInstance().channelComponent?.portraitSplash()!!.toMutableList()
            )
        } else {
            imageList.addAll(
                ComponentPool.getInstance().channelComponent?.landscapeSplash()!!.toMutableList()
            )
        }
        imageList.addAll(loadPackSystemConfigSplash())
        config.language = language
        config.channelName = projectInfo().channel
        config.sdkVersion = projectInfo().sdkVersion
        Logger.d("当前游戏语言：$language")
        // Only "cn" configures the policy URL, background, timeout and delays; every other
        // language turns the policy switch off and uses image mode even with an empty list.
        if ("cn" == language) {
            //policyEvn 为空时使用正式地址，否则使用预发布地址
            val isNormal = "" == activity.getSharedPreferences(
                activity.packageName, Context.MODE_PRIVATE
            ).getString("policyEvn", "")
            // isNormal is true when "policyEvn" is absent or empty, selecting the official URL;
            // any other stored value selects the pre-release URL.
            Logger.d("当前环境:$isNormal")
            if (isNormal) config.policyUrl =
                xyLinkOfficial else config.policyUrl = xyLinkPre
            config.policyBackgroundImageName = "policy_bg"
            config.splashTimeout = 10
            // 延迟处理
            if (config.channelName.contains("4399")) {
                // A channel name containing "4399" waits 2500 ms, others 1000 ms; the image branch
                // below can raise this to 6000 ms.
                config.setImageSplashDelay(2500)
            } else {
                config.setImageSplashDelay(1000)
            }

            config.isMicroCloudPackage = projectInfo().isMicroCloudPackage

            // With images, the delay becomes 6000 ms when sdkVersion starts with "sh", or
            // otherwise when the is_banshu meta-data reads "1"; if neither holds it keeps 2500 or
            // 1000.
            if (imageList.size > 0) {
                config.typeEnum = SplashTypeEnum.IMAGE
                // 特殊处理
                if (!projectInfo().sdkVersion.startsWith("sh")) {
                    if ("1" == Utility.getAppMetaData(
                            activity,
                            "is_banshu"
                        )?.toString()
                    ) {
                        config.setImageSplashDelay(6000)
                    }
                } else {
                    config.setImageSplashDelay(6000)
                }
            } else {
                if (screenOrientation) {
                    imageList.addAll(
                        ComponentPool.getInstance().channelComponent?.landscapeSplash()!!.toList()
                    )
                } else {
                    imageList.addAll(
                        ComponentPool.getInstance().channelComponent?.portraitSplash()!!.toList()
                    )
                }
                // VIDEO when the list is still empty after the second lookup, ALL when it now
                // holds images.
                config.typeEnum =
                    if (imageList.isEmpty()) SplashTypeEnum.VIDEO else SplashTypeEnum.ALL
                config.videoName = if (screenOrientation) "logo_l.mp4" else "logo_p.mp4"
            }
        } else {
            config.setPolciySwitch(false)
            config.typeEnum = SplashTypeEnum.IMAGE
        }
        config.imageList = imageList
        // Registers this component as the listener, so the SDK reports back through policyResult
        // and splashResult.
        PolicySplashSDK.getInstance().initSDK(activity, config, this)

        // If start throws, splashComplete is set so a later u3dCloseSplash can still close the
        // splash and notify the game.
        try {
            PolicySplashSDK.getInstance().start()
        } catch (e: Exception) {
            e.printStackTrace()
            splashComplete = true
        }
    }

    /**
     * Runs the parameter check on the recorded URLs and reports the original density; defaultDpi
     * holds the real value only when onCreate has already run.
     */
    fun afterInit() {
        // 检测参数
        ToolHelper.checkTool()?.apply {
            this.checkComponentParams("闪屏插件", pluginParams.toJSONString())
        }

        AcquisitionTools.getInstance()
            .collectEventFull(ProxyPool.getInstance().context, "sdk", "Sscreen", "Sdpi", "", "", "$defaultDpi")
    }

    /**
     * Stores the SDK's JSON for showPrivatePolicy, runs the component dispatch helpers, then
     * sendEventToGame(1) restores the DPI and sends policyResult to the engine and Unity.
     */
    override fun policyResult(jsonObject: JSONObject) {
        Logger.d("隐私政策结束。")
        gameCallbackPolicyInfoObject = jsonObject
        ComponentHelper.dispatchBeforeOnCreateUnlessSplash()
        ComponentHelper.dispatchOnCreateUnlessSplash()

        sendEventToGame(1)
    }

    override fun showSplash(second: Float) {

    }

    override fun dissmissSplash() {

    }

    /**
     * Names are checked in order "bjm_splash", "bjm_splash_2", "bjm_splash_3" and onward, stopping
     * at the first numbered id of 0 or less; with bjm_splash, _2 and _3 present and _4 missing,
     * three names are returned. A missing bjm_splash does not stop the numbered scan.
     */
    private fun loadPackSystemConfigSplash(): List<String> {
        val arrayList: MutableList<String> = ArrayList()
        val id1 = reflectTool()!!.getDrawableId("bjm_splash")
        if (id1 > 0) {
            arrayList.add("bjm_splash")
        }
        var index = 2
        while (true) {
            val id = reflectTool()!!.getDrawableId("bjm_splash_$index")
            if (id <= 0) {
                break
            }
            arrayList.add("bjm_splash_$index")
            ++index
        }
        return arrayList
    }

    /**
     * Both flags must be true: splashResult sets both itself, while u3dCloseSplash closes only if
     * the SDK has already finished or start failed.
     */
    private fun closeSplashAndSendMessageToGame() {
        Logger.d("关闭闪屏:$gameCallClose:$splashComplete")
        if (gameCallClose && splashComplete) {
            sendEventToGame(0)
            PolicySplashSDK.getInstance().closeSplash()
        }
    }

    /**
     * Pause and resume are forwarded so the SDK can track the activity lifecycle.
     */
    override fun onPause() {
        PolicySplashSDK.getInstance().onPause()
    }

    override fun onResume() {
        PolicySplashSDK.getInstance().onResume()
    }

    /**
     * Because both flags are set here, the splash closes and sdkSplashFinished is sent at once
     * without waiting for the game. A failed status is reported as a network error through the
     * collection component when one is registered.
     */
    override fun splashResult(status: Boolean, errMsg: String?) {
        Logger.i("闪屏播放结束 status:$status errMsg:$errMsg")
        splashComplete = true
        gameCallClose = true
        closeSplashAndSendMessageToGame()
        if (!status) {
            try {
                val collectionProtocol = ComponentPool.getInstance()
                    .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                val collectInfo = CollectInfo()
                collectInfo.askType = "128"
                collectInfo.url = "splashVideo"
                collectInfo.errorInfo = errMsg ?: ""
                collectionProtocol?.networkError(collectInfo)
            } catch (e: NotFoundComponentException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Resets the flags, the policy JSON and the plugin params; language, clickIndex and defaultDpi
     * keep their values.
     */
    override fun onDestroy() {
        gameCallbackPolicyInfoObject = JSONObject()
        splashComplete = false
        gameCallClose = false
        pluginParams.clear()
    }

    // ------------------------------------以下为处理隐私政策的逻辑------------------------------------

    fun showPrivatePolicy() {
        // Sends doShowPrivacyPage to Unity with the stored policy JSON, then event_agree_show,
        // wrapped in a success envelope when isYc and raw otherwise; before policyResult both
        // carry an empty object.
        val eventName = "doShowPrivacyPage"
        gameProxyTool()?.let {
            it.callUnity(
                it.createEventWithSuccess(eventName, gameCallbackPolicyInfoObject, eventName)
                    .toString()
            )
            if (projectInfo().isYc) {
                it.onProxyToGame(
                    "event_agree_show",
                    it.createEventWithSuccess("event_agree_show", gameCallbackPolicyInfoObject, "")
                )
            } else {
                it.onProxyToGame(
                    "event_agree_show",
                    gameCallbackPolicyInfoObject
                )

            }
        }
    }

    /**
     * A non-empty isSimulateUpdatePatch field turns isConnectMicroPackage off before the close
     * request.
     */
    fun u3dCloseSplash() {
        Logger.d("游戏调用关闭闪屏")
        val isSimulateUpdatePatch =
            ProxyPool.getInstance().getField("isSimulateUpdatePatch") as String?
        if (!isSimulateUpdatePatch.isNullOrEmpty()) {
            projectInfo().isConnectMicroPackage = false
        }
        gameCallClose = true
        closeSplashAndSendMessageToGame()
    }

    /**
     * The stored "1" makes the next beforeLogin reopen the policy page; other languages store
     * nothing.
     */
    override fun sdkLogoutFinish() {
        Debugger.info("监测到登出事件，当前语言：$language")
        if ("cn" == language) {
            Debugger.info("隐私政策插件：登出完成")
            spTool()?.setString("logoutStatus", "1")
        }
    }

    /**
     * Returns "" when the plugin does not intercept the login and "1" when it handles it; the
     * first "cn" call schedules the check on the UI thread and returns before that check finishes.
     */
    fun beforeLogin(): String {
        if (language != "cn") {
            return ""
        }
        if (clickIndex != 0) {
            return "1"
        }
        clickIndex++
        Debugger.info("隐私政策插件：游戏登录")
        // The UI thread is needed because the task opens the policy page and updates resources.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                // 当前走登录，若当前账号退出了，则是切换账号  标识（切换账号标识：1（表示退出了），0（登录成功））
                val logoutStatus: String = spTool()?.getString("logoutStatus", "") ?: ""
                Debugger.info("切换账号标识：$logoutStatus")
                if ("1" == logoutStatus) {
                    // 重新打开隐私弹窗
                    Logger.d("切换账号后显示隐私弹窗")
                    setApplicationDisplay()
                    PolicySplashSDK.getInstance().openPolicyPage { status, _ ->
                        Debugger.info("打开隐私协议弹窗结果：$status")
                        // Status 0 or 2 counts as agreement and resets logoutStatus to "0" so the
                        // next login skips the page; any other status takes the refusal path. Both
                        // paths restore the DPI first.
                        if (status == 0 || status == 2) {
                            // 恢复为系统默认DPI
                            recoverDefaultDPI()
                            sendSomeMessageToProxy(true)
                            // 改为0，使之不影响正常登录流程
                            spTool()?.setString("logoutStatus", "0")
                        } else {
                            // 恢复为系统默认DPI
                            recoverDefaultDPI()
                            sendSomeMessageToProxy(false)
                        }
                    }
                } else {
                    // 没有登出标识，则继续走登录流程
                    Debugger.info("没有登出标识，继续走登录流程")
                    // Without the logout flag, agreement is reported directly and login proceeds.
                    sendSomeMessageToProxy(true)
                }
            }
        }, ThreadToken.UI)
        return "1"
    }

    /**
     * Resets clickIndex, then offers openPolicyEventResult with status "1" or "0" to the
     * controllEvent handler. The plugin acts itself only when the reply is empty. On agreement it
     * starts the channel login and clears ISBANSHUFIRST. On refusal it exits the game for the
     * listed channels or when isBanshuOrOppoExitLogic holds, and otherwise shows a toast and sets
     * ISBANSHUFIRST to "1".
     */
    private fun sendSomeMessageToProxy(exitStatus: Boolean) {
        // 置0，使插件不在拦截登陆。
        clickIndex = 0
        Debugger.info("发送隐私协议状态：$exitStatus")
        val json = JSONObject().apply {
            put("eventName", "openPolicyEventResult")
            put("eventData", JSONObject().apply {
                put("status", if (exitStatus) "1" else "0")
            })
        }
        val hear =
            ComponentEventHelper.eventHandler("controllEvent", json.toJSONString())
        // The `!= false` test also passes when stringTool() returns null, so the fallback runs
        // without that tool.
        if (stringTool()?.isEmpty(hear.toString()) != false) {
            if (exitStatus) {
                ComponentPool.getInstance().channelComponent?.login()
                SpUtil.setStringValue(context, "ISBANSHUFIRST", "")
            } else {
                val judgeArray =
                    arrayOf(
                        "hwy_android_qqn2",
                        "hwy_android_tx",
                        "hwy_android_tx",
                        "qqn2",
                        "qqn1",
                        "qq"
                    )
                val channelId = projectInfo().channel
                Logger.d("当前渠道名称：$channelId")
                Logger.d(judgeArray.contains(channelId))
                val isPreviewEnv = AppInfoData.isPreviewEnv
                if (Tools.isBanshuOrOppoExitLogic(context,projectInfo().sdkVersion,channelId) || judgeArray.contains(channelId)) {
                    ToolHelper.projectTool()?.exitGame()
                } else {
                    Toast.makeText(
                        context,
                        "需要您同意后，我们才可以为您提供服务~",
                        Toast.LENGTH_LONG
                    ).show()
                    SpUtil.setStringValue(context, "ISBANSHUFIRST", "1")
                }
            }
        }
    }

    /**
     * Status 0 or 2 is success: Unity receives doOpenPolicyPage, then the game receives
     * event_open_policy_page as a success or fail envelope when isYc, or otherwise as
     * {"status":"1"} or {"status":"0"}.
     */
    fun openPolicyPage(params: Params) {
        PolicySplashSDK.getInstance().openPolicyPage { status, _ ->
            val eventJson: JSONObject = if (status == 0 || status == 2) {
                gameProxyTool()!!.createEventWithSuccess("doOpenPolicyPage", "")
            } else {
                gameProxyTool()!!.createEventWithFail("doOpenPolicyPage", "")
            }
            gameProxyTool()?.callUnity(eventJson.toString())
            if (projectInfo().isYc) {
                val eventJSon: JSONObject = if (status == 0 || status == 2) {
                    gameProxyTool()!!.createEventWithSuccess("event_open_policy_page", "")
                } else {
                    gameProxyTool()!!.createEventWithFail("event_open_policy_page", "")
                }
                gameProxyTool()?.onProxyToGame("event_open_policy_page", eventJSon)
            } else {
                val eventBean = JSONObject()
                eventBean["status"] = if (status == 0 || status == 2) "1" else "0"
                gameProxyTool()?.onProxyToGame("event_open_policy_page", eventBean)
            }
        }
    }

    /**
     * 是否不需要发送该消息
     */
    private fun isDontSendonSdkSplashFinishedEvent(): Boolean {
        // True only for cx_android and cx_googleplay, which then never receive the splash-finished
        // events.
        Debugger.info("channel:" + projectInfo().channel)
        return projectInfo().channel == "cx_android" || projectInfo().channel == "cx_googleplay"
    }

    /**
     * 发送事件回游戏
     */
    private fun sendEventToGame(what: Int) {
        // 0 reports the splash finished unless the channel is excluded; any other value restores
        // the DPI and reports policyResult.
        if (what == 0) {
            if (!isDontSendonSdkSplashFinishedEvent()) {
                gameProxyTool()!!.onProxyToEngine("onSdkSplashFinished")
                gameProxyTool()!!.callUnity(
                    gameProxyTool()!!.createEventWithSuccess("sdkSplashFinished", "")
                        .toString()
                )
            }
        } else {
            // 恢复为系统默认DPI
            recoverDefaultDPI()
            gameProxyTool()!!.onProxyToEngine("policyResult")
            gameProxyTool()!!.callUnity(
                gameProxyTool()!!.createEventWithSuccess("policyResult", "")
                    .toString()
            )
        }
    }

    /**
     * 设置当前应用的显示效果。
     */
    private fun setApplicationDisplay() {
        // 当前屏幕方向，横屏游戏则初始化DPI。
        if (ToolHelper.screenTool()?.screenOrientation() == true) {
            // The shared configuration is modified in place and pushed to the activity's
            // resources: 360 becomes 300, 480 becomes 440, and 541 or more is set to 500.
            val configuration: Configuration = context.resources.configuration
            Logger.d("当前DPI:" + configuration.densityDpi)
            // 修改DPI，让布局的像素变小。。
            if (configuration.densityDpi <= 360) {
                configuration.densityDpi -= 60
            } else if (361 <= configuration.densityDpi && configuration.densityDpi < 541) {
                configuration.densityDpi -= 40
            } else {
                configuration.densityDpi = 500
            }
            activity?.resources?.updateConfiguration(configuration, activity?.resources?.displayMetrics)
        }
    }

    /**
     * 恢复系统默认DPI。
     */
    private fun recoverDefaultDPI() {
        // 当前屏幕方向，横屏游戏则恢复DPI。
        if (ToolHelper.screenTool()?.screenOrientation() == true) {
            // Restores the density captured in onCreate; like setApplicationDisplay it acts only
            // in landscape, so portrait games are never changed.
            val configuration: Configuration = context.resources.configuration
            // 恢复DPI，让布局恢复正常。
            configuration.densityDpi = defaultDpi
            activity?.resources?.updateConfiguration(configuration, activity?.resources?.displayMetrics)
        }
    }
}
