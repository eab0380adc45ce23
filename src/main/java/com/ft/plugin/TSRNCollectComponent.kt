/*
 * Connects the host framework's plugin lifecycle and collection protocol calls to the
 * ZaltadorCollect SDK and to the shared AppInfoData store. attachBaseContext and initApplication
 * fill AppInfoData, pick the domestic or overseas environment and optionally override collection
 * domains. beforeOnCreate finishes device-info setup and lets any ad-channel component present
 * replace the ad code. Activate and start events are sent once, through activateAndStart,
 * triggered by whichever comes first: onCreate finding no OAID plugin, the OAID callback, or the
 * cloud-game device-info callback. The event methods build SDK info objects from projectInfo,
 * roleInfo, ChannelHelper and resolveUid, and most of them catch and print exceptions so a failed
 * report does not reach the caller.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.config.ApiConstants
import com.zaltador.collect.config.LocalEnvConstants
import com.zaltador.collect.info.impl.ActivateInfo
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.GameDownloadInfo
import com.zaltador.collect.info.impl.GameStartInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.zaltador.collect.info.impl.StartInfo
import com.zaltador.collect.tools.AcquisitionTools
import com.zaltador.collect.utils.Utils
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.ft_logger.LogProxy
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Language
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.CloudGameProtocol
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.GdtProtocol
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.KuaishouAdProtocol
import com.dratetor.router.protocol.function.OAIDProtocol
import com.dratetor.router.protocol.function.ToutiaoProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

/**
 * Registered as a framework component that answers several protocols at once; each protocol method
 * below reads shared project, role and account state through the base class rather than from its
 * arguments.
 */
class TSRNCollectComponent : ExtendServiceComponent(), CollectionProtocol, OAIDProtocol, CloudGameProtocol, ReactBundleProtocol {
    companion object {
        const val TAG = "TSRNCollectComponent"
    }

    /**
     * Guard for activateAndStart: once true, later triggers from onCreate, getOAIDFinish or
     * getCloudGameDevicesInfoFinish send no second activate/start pair for this instance.
     */
    private var isOnCreate = false
    /**
     * Consulted first by resolveUid; while it is null, uids come from accountInfo().
     */
    private var hwyProtocol: HwyProtocol? = null

    /**
     * Records that Utils.init has run, so beforeOnCreate runs it only when attachBaseContext
     * skipped it.
     */
    private var isInitedDevicesInfo = false

    override fun moduleName(): String? {
        return TAG
    }

    /**
     * A new TSRNCollectPackage is created on every call; no instance is cached.
     */
    override fun getReactPackage(): TSRNCollectPackage {
        return TSRNCollectPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    /**
     * Runs before the other lifecycle hooks here, so AppInfoData already holds channel, ad code,
     * product id, SDK and app versions when initApplication and the collectors read it.
     */
    override fun attachBaseContext(context: Context) {
        Debugger.info("TSRNCollectComponent attachBase context")

        AppInfoData.setChannel(projectInfo().channel)
        AppInfoData.setAdCode(ChannelHelper.getAdCode())
        AppInfoData.setProductId(projectInfo().appId)
        AppInfoData.setSdkVersion(projectInfo().sdkVersion)
        // A missing appTool gives an empty game version, while the app version below is passed as
        // null in the same case.
        val gameVersion = appTool()?.appVersionName ?: ""
        AppInfoData.setGameVersion(gameVersion)
        AppInfoData.setAppVersion(appTool()?.appVersionName)

        // The area decides the SDK environment. For CN, device info is initialised only when
        // Utils.isUnAgreePrivacyPage returns false; any other area initialises it unconditionally.
        if (Language.CN.equals(projectInfo().area, ignoreCase = true)) {
            ZaltadorCollect.getInstance().setLocalEnvConstants(LocalEnvConstants.DOMESTIC)
            val agreePrivacy =
                Utils.isUnAgreePrivacyPage(getContext())
            if (!agreePrivacy) {
                Utils.init(getContext())
                isInitedDevicesInfo = true
            }
        } else {
            ZaltadorCollect.getInstance().setLocalEnvConstants(LocalEnvConstants.OVERSEAS)
                Utils.init(getContext())
                isInitedDevicesInfo = true
        }
    }

    /**
     * The string params "basedomain", "basedomain2", "behaviordomain" and "bigdatadomain" are read
     * here; all except the first are used only when appTool().useSdkJson() returns true.
     */
    override fun initApplication(params: Params) {
        Debugger.info("FtCollection current area : " + projectInfo().area)
        Debugger.info("FtCollection basedomain  : " + params.getString("basedomain"))

        // Patch version rule: if a BridgeProtocol component is in the pool, the patch version is
        // set to an empty string; otherwise it comes from the ReactCodePushProtocol component, and
        // is null when that component is also absent.
        val bridgeClazz = ComponentPool.getInstance()
            .getComponent(BridgeProtocol::class.java.canonicalName ?: "") as? BridgeProtocol
        bridgeClazz?.apply {
            AppInfoData.setPatchVersion("")
        } ?: run {
            val bridgeRecordClazz = ComponentPool.getInstance()
                .getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol
            AppInfoData.setPatchVersion(bridgeRecordClazz?.patchVersionCode)
        }


        // A useSdkJson() result of false or null skips every override. Inside, a null or empty
        // param keeps the current value; for example basedomain = "" leaves
        // ApiConstants.Base_Collect_Root_Domain_Mainland unchanged.
        if ( appTool()?.useSdkJson() == true) {
            if (!params.getString("basedomain").isNullOrEmpty()) {
                ApiConstants.Base_Collect_Root_Domain_Mainland = params.getString("basedomain")
            }
            if (!params.getString("basedomain2").isNullOrEmpty()) {
                ApiConstants.Base_Collect_Root_Domain_Mainland2 = params.getString("basedomain2")
            }
            if (!params.getString("behaviordomain").isNullOrEmpty()) {
                ApiConstants.Behaviour_Collect_Root_Domain_Mainland =
                    params.getString("behaviordomain")
            }
            if (!params.getString("bigdatadomain").isNullOrEmpty()) {
                bigDataCollectDomain = params.getString("bigdatadomain")
            }
        }
    }


    /**
     * Calls super first, then makes sure device info is initialised before the ad-channel handlers
     * run.
     */
    override fun beforeOnCreate(params: Params) {
        super.beforeOnCreate(params)
        Debugger.info("beforeOnCreate")
        if (!isInitedDevicesInfo) {
            Utils.init(getContext())
            isInitedDevicesInfo = true
        }
        // A null or empty mediaAdPlatform leaves the package ad platform as it was; a handler
        // below may still overwrite it.
        if (projectInfo().mediaAdPlatform != null && projectInfo().mediaAdPlatform!!.isNotEmpty()) {
            AppInfoData.setPackageAdPlatform(projectInfo().mediaAdPlatform)
        }
        // The handlers run in this order and each one whose component is found overwrites the
        // package ad platform and ad code. If several are found, the values from the last one win.
        ttAdChannelExtHandler()
        gdtAdChannelExtHandler()
        kuaishouAdChannelExtHandler()
    }

    /**
     * Default big-data collection domain, replaced in initApplication only when useSdkJson() is
     * true and "bigdatadomain" is non-empty.
     */
    private var bigDataCollectDomain: String? = "collector.example/"


    /**
     * Returns early when no component has this title. Otherwise it marks the component active,
     * casts it to ToutiaoProtocol and sends its ad code, or the project default when that code is
     * empty, to both the channel component and AppInfoData.
     */
    private fun ttAdChannelExtHandler() {

        val titleComponent = ComponentHelper.getComponentByTitle("toutiao") ?: return

        titleComponent.status = true
        AppInfoData.setPackageAdPlatform("toutiao")

        // The cast assumes the component found under this title implements ToutiaoProtocol; if it
        // does not, a ClassCastException is thrown.
        var adCode = (titleComponent as ToutiaoProtocol).getAdCode()
        if (adCode.isEmpty()) adCode = projectInfo().getDefaultAdCode()

        ComponentPool.getInstance().channelComponent?.setAdCode(adCode)
        // Each ad handler also sets the channel component's official flag to "0" whenever its
        // component is present.
        ComponentPool.getInstance().channelComponent?.setOfficial("0")
        AppInfoData.setAdCode(adCode)
        Debugger.info("FtCollection toutiaoAdChannelExtHandler adCode : $adCode")
    }

    /**
     * Same flow as ttAdChannelExtHandler, but for the "kuaishouad" title and KuaishouAdProtocol.
     * It runs last, so its ad code and platform are the ones kept when it applies.
     */
    private fun kuaishouAdChannelExtHandler() {

        val titleComponent = ComponentHelper.getComponentByTitle("kuaishouad") ?: return

        titleComponent.status = true
        AppInfoData.setPackageAdPlatform("kuaishou")

        var adCode = (titleComponent as KuaishouAdProtocol).getAdCode()
        if (adCode.isEmpty()) adCode = projectInfo().getDefaultAdCode()

        ComponentPool.getInstance().channelComponent?.setAdCode(adCode)
        ComponentPool.getInstance().channelComponent?.setOfficial("0")
        AppInfoData.setAdCode(adCode)
        Debugger.info("FtCollection kuaishouAdChannelExtHandler adCode : $adCode")
    }

    /**
     * Same flow as ttAdChannelExtHandler, for the "gdt" title and GdtProtocol.
     */
    private fun gdtAdChannelExtHandler() {
        val titleComponent = ComponentHelper.getComponentByTitle("gdt") ?: return

        titleComponent.status = true
        AppInfoData.setPackageAdPlatform("gdt")

        var adCode = (titleComponent as GdtProtocol).getAdCode()
        if (adCode.isEmpty()) adCode = projectInfo().getDefaultAdCode()

        ComponentPool.getInstance().channelComponent?.setAdCode(adCode)
        ComponentPool.getInstance().channelComponent?.setOfficial("0")
        AppInfoData.setAdCode(adCode)
        Debugger.info("FtCollection gdtAdChannelExtHandler adCode : $adCode")
    }

    /**
     * For the "hwydouyincloud" channel this returns before the OAID check, so activation is left
     * to getCloudGameDevicesInfoFinish.
     */
    public override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        Debugger.info("FtCollection conCreate")
        if (projectInfo().channel == "hwydouyincloud") {
            return
        }
        unUsedOAIDPlugin()
    }

    /**
     * When an OAID plugin is present nothing happens here, and activation waits for getOAIDFinish
     * instead.
     */
    private fun unUsedOAIDPlugin() {
        val ftOaidClazz = ComponentHelper.getComponentByTitle("ft_oaid")
        if (ftOaidClazz == null) {
            Debugger.info("FtCollection conCreate 没有oaid插件")
            activateAndStart("")
        }
    }

    /**
     * The received oaid is only logged; activateAndStart is called with an empty string and does
     * not read its argument.
     */
    override fun getOAIDFinish(oaid: String) {
        Debugger.info("FtCollection activate2AfterOAIDFinish,oaid:$oaid")
        activateAndStart("")
    }

    /**
     * Turns on LogProxy debug mode unconditionally, marks ZaltadorCollect as running in a
     * cloud-game environment and stores the device info before activating.
     */
    override fun getCloudGameDevicesInfoFinish(deviesInfo: String) {
        LogProxy.setDebugMode(true)
        LogProxy.d("douyincloudgame", deviesInfo)
        ZaltadorCollect.getInstance().setCloudGameEnv(true)
        Utils.setCloudgameDevicesInfo(deviesInfo)

        activateAndStart("")
    }

    /**
     * Sends activate before start, at most once per instance. It always returns null, and outside
     * the "cn" area it sends nothing and leaves isOnCreate false.
     */
    fun activateAndStart(params: String): String? {
        // Requires the area to be "cn", compared ignoring case like attachBaseContext.
        if (!isOnCreate && "cn".equals(projectInfo().getArea(), ignoreCase = true)) {
            // 采集sdk 激活、用户启动
            isOnCreate = true
            activate()
            start()
            Debugger.info("FtCollection activateAndStart|params|")
        }
        return null
    }

    /**
     * The "is_preStatus" param is only logged; the preview flag stored in AppInfoData comes from
     * proxyPool().isPreStatus.
     */
    override fun init(params: Params) {
        Debugger.info("FtCollection init,is_preStatus:" + params.getString("is_preStatus"))
        AppInfoData.setIsPreviewEnv(proxyPool().isPreStatus)
    }

    /**
     * Unlike onPause, exceptions from ZaltadorCollect.onResume are not caught here.
     */
    override fun onResume() {
        super.onResume()
        Debugger.info("FtCollection onResume")
        ZaltadorCollect.getInstance().onResume(getActivity())
    }

    override fun onPause() {
        // Failures from ZaltadorCollect.onPause are printed, not propagated.
        try {
            ZaltadorCollect.getInstance().onPause(getActivity())
            Debugger.info("FtCollection onPause")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a fixed level event whose eb value is the current role level. serverId and roleId are
     * set only when non-empty, so otherwise the EventInfo keeps its own defaults.
     */
    override fun levelChange(params: Params) {
        Debugger.info("level:" + roleInfo().getLevel())
        val eventInfo = EventInfo()
        eventInfo.sdkVersion = projectInfo().sdkVersion
        eventInfo.userId = resolveUid()
        eventInfo.sdkChannelCode = projectInfo().channel
        eventInfo.pd = projectInfo().appId
        eventInfo.ep = "level"
        eventInfo.ed = "game"
        eventInfo.eb = roleInfo().getLevel()
        // resolveUid runs again here and logs each time; the uid is already set above, so this
        // assignment writes the same value again.
        if (!TextUtils.isEmpty(resolveUid())) {
            eventInfo.userId = resolveUid()
        }
        if (!TextUtils.isEmpty(roleInfo().getServerId())) {
            eventInfo.serverId = roleInfo().getServerId()
        }
        if (!TextUtils.isEmpty(roleInfo().getId())) {
            eventInfo.roleId = roleInfo().getId()
        }
        ZaltadorCollect.getInstance().collectEvent(getContext(), eventInfo)
    }

    /**
     * Prefers the uid from hwyProtocol and falls back to accountInfo().uid when hwyProtocol or its
     * uid is null. The result can still be null or empty.
     */
    fun resolveUid(): String? {
        var uid = hwyProtocol?.uid() ?: accountInfo().uid

        Debugger.info("collection uid:$uid")
        return uid
    }

    /**
     * The ad id comes from ChannelHelper, so an ad-channel handler that ran in beforeOnCreate has
     * already replaced it. oldVersion is filled with the SDK version, the same value as
     * sdkVersion.
     */
    override fun activate() {
        val adId = ChannelHelper.getAdCode()
        val productId = projectInfo().appId
        val activateInfo = ActivateInfo()
        activateInfo.advertisementId = adId
        activateInfo.productId = productId
        activateInfo.sdkChannelCode = projectInfo().channel
        activateInfo.sdkVersion = projectInfo().sdkVersion
        activateInfo.appVersion = appTool()?.appVersionName
        activateInfo.oldVersion = projectInfo().sdkVersion
        activateInfo.userId = resolveUid()
        Debugger.info("FtCollection activate : " + projectInfo())
        ZaltadorCollect.getInstance().collectActivate(getContext(), activateInfo)
    }

    /**
     * Builds the start record from the same sources as activate; activateAndStart sends it right
     * after activate.
     */
    override fun start() {
        val adId = ChannelHelper.getAdCode()
        val productId = projectInfo().appId
        val startInfo = StartInfo()
        startInfo.sdkVersion = projectInfo().sdkVersion
        startInfo.user_id = resolveUid()
        startInfo.sdkChannel = projectInfo().channel
        startInfo.adId = adId
        startInfo.productId = productId
        startInfo.appVersion = appTool()?.appVersionName
        Debugger.info("FtCollection start : " + projectInfo())
        ZaltadorCollect.getInstance().collectStart(getContext(), startInfo)
    }


    /**
     * The optional serverId and roleId are set only when stringTool() exists and reports the value
     * non-empty, because a null stringTool makes each "== false" test fail.
     */
    override fun collectEvent(collectInfo: CollectInfo) {
        try {
            Debugger.info("collect event : $collectInfo")
            val eventInfo = EventInfo()
            eventInfo.sdkVersion = projectInfo().sdkVersion
            eventInfo.userId = resolveUid()
            eventInfo.sdkChannelCode = projectInfo().channel
            eventInfo.pd = projectInfo().appId
            eventInfo.ep = collectInfo.getEp()
            eventInfo.ed = collectInfo.getEm()
            eventInfo.eb = collectInfo.getEb()
            eventInfo.ppi = collectInfo.getPpi()
            eventInfo.setEone(collectInfo.getEone())
            eventInfo.setAu(collectInfo.getAu())
            // Ad id choice: with stringTool present and an empty ad code in collectInfo, the
            // channel ad code is used. When stringTool is null, the "== true" test fails and
            // collectInfo's own ad code is kept, even if empty.
            eventInfo.adId = if (stringTool()
                    ?.isEmpty(collectInfo.getAdCode()) == true
            ) {
                ChannelHelper.getAdCode()
            } else {
                collectInfo.getAdCode()
            }

            if (stringTool()?.isEmpty(resolveUid()) == false) {
                eventInfo.userId = resolveUid()
            }
            if (stringTool()?.isEmpty(roleInfo().getServerId()) == false) {
                eventInfo.serverId = roleInfo().getServerId()
            }
            if (stringTool()?.isEmpty(roleInfo().getId()) == false) {
                eventInfo.roleId = roleInfo().getId()
            }
            ZaltadorCollect.getInstance().collectEvent(getContext(), eventInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other collectors, this passes getActivity() to ZaltadorCollect. The ad id always
     * comes from ChannelHelper, never from collectInfo.
     */
    override fun networkError(collectInfo: CollectInfo) {
        try {
            Debugger.info("game network error data : $collectInfo")
            val netWorkErrorInfo = NetWorkErrorInfo()
            netWorkErrorInfo.askType = collectInfo.getAskType()
            netWorkErrorInfo.askUrl = collectInfo.getUrl()
            netWorkErrorInfo.errorCode = collectInfo.getErrorCode()
            netWorkErrorInfo.errorMsg = collectInfo.getErrorInfo()
            netWorkErrorInfo.sdkVersion = projectInfo().sdkVersion
            netWorkErrorInfo.sdkChannel = projectInfo().channel
            netWorkErrorInfo.adId = ChannelHelper.getAdCode()
            if (!TextUtils.isEmpty(resolveUid())) {
                netWorkErrorInfo.userId = resolveUid()
            }
            if (!TextUtils.isEmpty(roleInfo().getServerId())) {
                netWorkErrorInfo.serverId = roleInfo().getServerId()
            }
            if (!TextUtils.isEmpty(roleInfo().getId())) {
                netWorkErrorInfo.roleId = roleInfo().getId()
            }
            ZaltadorCollect.getInstance().collectNetWorkError(getActivity(), netWorkErrorInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a flat map of short keys. HashMap accepts null values, so any missing collectInfo
     * field is sent as a null entry and not dropped.
     */
    override fun collectGameBehaviour(collectInfo: CollectInfo) {
        try {
            Debugger.info("game behaviour data : $collectInfo")
            val map = HashMap<String, String?>()
            map["a"] = projectInfo().appId
            map["ad"] = ChannelHelper.getAdCode()
            map["et"] = collectInfo.eventType
            map["em"] = collectInfo.moduleId
            map["ep"] = collectInfo.pageId
            map["eb"] = collectInfo.buttonId
            map["epa"] = collectInfo.extraParams
            map["at"] = collectInfo.askType
            map["ae"] = collectInfo.errorCode
            map["au"] = collectInfo.url
            map["ei"] = collectInfo.errorInfo
            map["sf"] = collectInfo.funnel
            ZaltadorCollect.getInstance().collectGameBehaviour(getContext(), map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A failure anywhere in building the record, for example appTool() being null at the "!!"
     * below, is caught and printed, and no download event is sent.
     */
    override fun collectGameDownload(collectInfo: CollectInfo) {
        try {
            Debugger.info("game patch download data : $collectInfo")
            val gameDownloadInfo = GameDownloadInfo()
            gameDownloadInfo.eventType = collectInfo.getEventType()
            gameDownloadInfo.patchId = collectInfo.getPatchId()
            gameDownloadInfo.processState = collectInfo.getProcessState()
            gameDownloadInfo.adId = ChannelHelper.getAdCode()
            // Unlike collectGameStart, this uses "!!", so a null appTool throws a
            // NullPointerException that the surrounding catch handles.
            gameDownloadInfo.appVersion = appTool()!!.appVersionName
            gameDownloadInfo.errorCode = collectInfo.getErrorCode()
            gameDownloadInfo.errorInfo = collectInfo.getErrorInfo()
            gameDownloadInfo.productId = projectInfo().appId
            gameDownloadInfo.sdkChannel = projectInfo().channel
            gameDownloadInfo.setURL(collectInfo.getUrl())
            gameDownloadInfo.userId = resolveUid()
            gameDownloadInfo.sdkVersion = projectInfo().sdkVersion
            gameDownloadInfo.extraParams = collectInfo.extraParams
            if (stringTool()?.isEmpty(resolveUid()) == false) {
                gameDownloadInfo.userId = resolveUid()
            }
            if (stringTool()?.isEmpty(roleInfo().getServerId()) == false) {
                gameDownloadInfo.serverId = roleInfo().getServerId()
            }
            if (stringTool()?.isEmpty(roleInfo().getId()) == false) {
                gameDownloadInfo.roleId = roleInfo().getId()
            }
            // The patch version is refreshed right before the event is handed to ZaltadorCollect,
            // using the same rule as initApplication.
            val bridgeClazz = ComponentPool.getInstance()
                .getComponent(BridgeProtocol::class.java.canonicalName ?: "") as? BridgeProtocol
            bridgeClazz?.apply {
                AppInfoData.setPatchVersion("")
            } ?: run {
                val bridgeRecordClazz = ComponentPool.getInstance()
                    .getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol
                AppInfoData.setPatchVersion(bridgeRecordClazz?.patchVersionCode)
            }
            ZaltadorCollect.getInstance().collectGameDownload(getContext(), gameDownloadInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same pattern as collectGameDownload: required fields first, optional ids only
     * when stringTool reports them non-empty, then the patch version refresh before sending.
     */
    override fun collectGameStart(collectInfo: CollectInfo) {
        try {
            Debugger.info("FtCollection game start : $collectInfo")
            val gstartInfo = GameStartInfo()
            gstartInfo.eventId = collectInfo.getEventId()
            gstartInfo.startUpType = collectInfo.getStartUpType()
            gstartInfo.extraParams = collectInfo.extraParams
            gstartInfo.adId = ChannelHelper.getAdCode()
            gstartInfo.appVersion = appTool()?.appVersionName
            gstartInfo.errorCode = collectInfo.getErrorCode()
            gstartInfo.errorInfo = collectInfo.getErrorInfo()
            gstartInfo.productId = projectInfo().appId
            gstartInfo.sdkChannel = projectInfo().channel
            gstartInfo.setURL(collectInfo.getUrl())
            gstartInfo.userId = resolveUid()
            gstartInfo.sdkVersion = projectInfo().sdkVersion

            if (stringTool()?.isEmpty(resolveUid()) == false) {
                gstartInfo.userId = resolveUid()
            }
            if (stringTool()?.isEmpty(roleInfo().getServerId()) == false) {
                gstartInfo.serverId = roleInfo().getServerId()
            }
            if (stringTool()?.isEmpty(roleInfo().getId()) == false) {
                gstartInfo.roleId = roleInfo().getId()
            }
            // Refreshes AppInfoData's patch version with the same rule as initApplication before
            // the event is handed to ZaltadorCollect.
            val bridgeClazz = ComponentPool.getInstance()
                .getComponent(BridgeProtocol::class.java.canonicalName ?: "") as? BridgeProtocol
            bridgeClazz?.apply {
                AppInfoData.setPatchVersion("")
            } ?: run {
                val bridgeRecordClazz = ComponentPool.getInstance()
                    .getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol
                AppInfoData.setPatchVersion(bridgeRecordClazz?.patchVersionCode)
            }
            ZaltadorCollect.getInstance().collectGameStart(getContext(), gstartInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun collectSdkPatchDownload(collectInfo: CollectInfo) {
    }

    override fun doGAIDTask() {
    }

    /**
     * Returns AppInfoData's stored mac value, the same value getMac returns.
     */
    override fun gaid(): String {
        return AppInfoData.getMac()
    }

    override fun getImei(): String {
        return AppInfoData.getUniqueId()
    }

    override fun getMac(): String {
        return AppInfoData.getMac()
    }

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
    }

    /**
     * This can be overridden later by getCloudGameDevicesInfoFinish, which forces debug mode on.
     */
    override fun setDebugLog(flag: Boolean) {
        LogProxy.setDebugMode(flag)
    }

    override fun collectApplication(info: CollectInfo) {
    }

    /**
     * Only the order number is taken from collectInfo; the other arguments to
     * collectRechargeBehavior are fixed literals.
     */
    override fun collectZhifuBehavior(collectInfo: CollectInfo) {
        try {
            Debugger.info("FtCollection recharge : $collectInfo")
            AcquisitionTools.getInstance()
                .collectRechargeBehavior(getContext(), "zhifu", "1", collectInfo.orderNo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun uploadImgFile(isUseDefault: String, imgPath: String) {
    }

    override fun uploadLogFile(logFilePath: String) {
    }

    override fun reportEventToGam(info: CollectInfo) {
    }

    override fun setLocalEnv(location: String) {
    }

    /**
     * Delegates to Utils with the component context; the result is returned unchanged.
     */
    override fun getSimCardCourtryCodeAndWorkCode(): String {
        return Utils.getSimCardCourtryCodeAndWorkCode(getContext())
    }
}
