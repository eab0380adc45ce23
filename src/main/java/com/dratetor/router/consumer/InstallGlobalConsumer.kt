/*
 * Sets up the routing SDK when the host app starts. install() publishes the Application to
 * ProxyPool, turns on logging and starts ServiceLoader. It then switches off ad components,
 * applies the global filter, and reads assets/sdk.xml into a Params store that is published as
 * "RT_SdkXmlParams". Unless Util.isInitProjectInfo stops it, install() builds a ProjectInfo from
 * those properties, disables OBB for the CN area and sets channel and language. It then configures
 * each plugin component from disablePlugins and sdkParams_<name>, and finally applies the channel
 * tool's "plugins" switches to components. The order is required: initProjectInfo fills
 * currentPlugins and defaultAdCode, which initComponentArgs and initAd read, and initAd runs after
 * both checkComponents and initComponentArgs, so it can switch back on a component that either of
 * them switched off.
 */
package com.dratetor.router.consumer

import android.app.Application
import android.os.Build
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.DefaultLogger
import com.dratetor.router.model.Area
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import sdk.proxy.component.ChannelToolComponent
import sdk.proxy.component.XmlToJsonComponent
import java.util.Base64

/**
 * The hasInstall guard belongs to each instance, so a second InstallGlobalConsumer built on the
 * same Application would run the whole sequence again against the same shared pools.
 */
class InstallGlobalConsumer(private val application: Application) {

    /**
     * The flag is set before any work is done, so an exception partway through still leaves it
     * true, and later install() calls return without retrying.
     */
    private var hasInstall = false  // 是否已经安装 install 方法
    private val TAG = javaClass.simpleName
    /**
     * Holds the background coroutine started by printComponentEvent; it stays null when install
     * returns before that step.
     */
    private var job: Job? = null

    /**
     * The lock is on this instance: a concurrent second caller waits until the first run finishes,
     * then sees hasInstall as true and returns.
     */
    @Synchronized
    fun install() {

        if (hasInstall) {
            return
        }
        hasInstall = true

        // chapter 2 : 配置全局属性
        // 配置 Application 属性
        ProxyPool.instance.application = application
        // Both the application and context slots get the same Application object.
        ProxyPool.instance.context = application

        // 全局日志管理器：用于全局的日志打印
        Debugger.setLogger(DefaultLogger())
        // Logging is switched on before every later step, so the Debugger.info calls in the
        // private methods below are emitted.
        Debugger.enableLog = true

        ServiceLoader.init()

        // chapter 3 : 组件管理器检查处理
        checkComponents()

        // An empty Params is still created and published when sdk.xml resolution is turned off,
        // and every later getSdkXmlProperty call reads from it.
        val sdkXmlParams = Params()

        if (Util.isResolveSdkXml) {
            resolveSdkXml(sdkXmlParams)
        }
        // 设置属性
        ProxyPool.instance.putField("RT_SdkXmlParams", sdkXmlParams)

        // When this flag is false, install ends here. No ProjectInfo is built, no component
        // arguments or ad switches are applied, no event dump runs, and hasInstall stays true.
        if (!Util.isInitProjectInfo) {
            return
        }

        // ProjectInfo
        val projectInfo = initProjectInfo(sdkXmlParams)

        // 国内地区关闭 OBB 组件
        if (Area.CN.equals(projectInfo.area, true)) {
            // The area check ignores case. The double cast means a component is switched off only
            // if the one registered under ObbProtocol's canonical name is also a ServiceComponent;
            // otherwise nothing changes.
            val obbComponent =
                (ComponentPool.instance.getComponent(ObbProtocol::class.java.canonicalName ?: "") as? ObbProtocol) as? ServiceComponent
            obbComponent?.status = false
        }

        // 渠道工具的处理
        Util.getChannelComponent()?.addTitle(projectInfo.channel)

        // 国际化语言
        ProxyPool.instance.setCurrentLanguageName(projectInfo.languageName)

        // 初始化 Util
        Util.init()

        // 初始化 组件的参数
        initComponentArgs(projectInfo, sdkXmlParams)

        // A failure in initAd, such as an unparsable "plugins" string, is caught here so the dump
        // decision below still runs.
        try {
            // 初始化广告
            initAd(projectInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 仅在存在 Nkt 或 Intelligent 组件时打印组件与事件信息
        val nktProtocol = ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
        // The dump runs when either an NktProtocol or an IntelligentProtocol component is
        // registered; install returns early only when both lookups come back null.
        if (nktProtocol == null) {
            val intelligentProtocol =
                ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            if (intelligentProtocol == null) {
                return
            }
        }
        printComponentEvent()
    }

    /**
     * Copies the channel tool's adCode and cOfficial onto the channel component, chooses gdtCode,
     * sets the micro-cloud and micro-package flags, then switches components on or off from the
     * "plugins" JSON array.
     */
    private fun initAd(projectInfo: ProjectInfo) {

        val channelToolComponent =
            ComponentPool.instance.getComponent(ChannelToolComponent::class.java.canonicalName ?: "") as? ChannelToolComponent

        Util.getChannelComponent()?.apply {
            // This overwrites the adCode that initProjectInfo copied from sdk.xml. Without a
            // ChannelToolComponent, both fields become empty strings.
            adCode = channelToolComponent?.get("adCode") ?: ""
            official = channelToolComponent?.get("cOfficial") ?: ""
        }

        // A non-empty channel-tool gdtCode wins; otherwise the sdk.xml defaultAdCode is used. A
        // missing channel tool also counts as empty, so it falls back to defaultAdCode.
        projectInfo.gdtCode =
            if (channelToolComponent?.get("gdtCode").isNullOrEmpty()) projectInfo.defaultAdCode else channelToolComponent?.get(
                "gdtCode"
            )
                .toString()

        Debugger.info("gdtCode : " + projectInfo.gdtCode, TAG)

        // Any non-empty "cloud" value, even "0", marks the build as a micro-cloud package.
        projectInfo.isMicroCloudPackage = !channelToolComponent?.get("cloud").isNullOrEmpty()

        Debugger.info("isMicroCloudPackage : " + projectInfo.isMicroCloudPackage, TAG)

        // micropkg.txt is read only for builds that are not micro-cloud packages. Its trimmed text
        // must be exactly "1" to set isMicroPackage; other text sets it to false, and a missing
        // file leaves the ProjectInfo default.
        if (!projectInfo.isMicroCloudPackage) {
            // Checking the root asset listing first avoids opening a file that is not there, since
            // AssetManager.open throws for a missing asset.
            val list = application.assets.list("")
            if (null != list && list.contains("micropkg.txt")) {
                application.assets.open("micropkg.txt").use { it.readBytes() }.also {
                    String(it, Charsets.UTF_8).trim().also { s ->
                        projectInfo.isMicroPackage = "1" == s
                    }
                }
            }
        }

        Debugger.info("isMicroPackage : " + projectInfo.isMicroPackage, TAG)

        val adToggle = channelToolComponent?.get("plugins") ?: ""

        Debugger.info("ad adToggle : $adToggle", TAG)

        // The value is expected to be a JSON array such as [{"name":"ad","status":"1"}].
        // parseArray sits outside the per-entry try, so a malformed string aborts initAd as a
        // whole.
        if (adToggle.isNotEmpty()) {

            val array = JSON.parseArray(adToggle)

            Debugger.info("ad adToggle array : $array", TAG)

            val size = array.size

            // Each entry has its own try, so one bad element does not stop the rest of the array
            // from being applied.
            for (i in 0 until size) {
                try {
                    val jsonObject = array.getJSONObject(i)
                    val name = jsonObject.getString("name") ?: ""
                    // Status "1" switches on the first component whose titles contain the name.
                    // Any other value, including a missing one read as "", switches it off, and a
                    // name that matches no component is ignored.
                    val status = jsonObject.getString("status") ?: ""
                    Debugger.info("ad name : $name status : $status", TAG)
                    // Switched-off components too: the switch may turn one on.
                    val component = ComponentPool.instance.allComponents.firstOrNull { it.titles.contains(name) }
                    // 按配置开关对应的广告组件
                    component?.status = "1" == status
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Walks projectInfo.currentPlugins in order and matches each name to the first component whose
     * titles contain it. It switches off those listed in disablePlugins and attaches the JSON from
     * sdkParams_<name> as the component's COMPONENT_PARAMS.
     */
    private fun initComponentArgs(projectInfo: ProjectInfo, sdkXmlParams: Params) {

        Debugger.info("initComponentArgs", TAG)

        // 通过组件 title 获取 component，判断是否关闭 component，并设置参数
        val disablePluginsStr = ParamsHelper.getSdkXmlProperty("disablePlugins", sdkXmlParams)

        Debugger.info("disablePluginsStr: $disablePluginsStr", TAG)

        // The list is split on commas without trimming. "ad,push" gives {"ad","push"}, but "ad,
        // push" gives " push", which will not match "push". An empty property gives a set holding
        // one empty string.
        val disablePluginList = disablePluginsStr.split(",").toSet()

        Debugger.info("disabled plugin: $disablePluginList", TAG)

        // Names with no matching component are skipped. A name that appears twice configures the
        // same component twice.
        projectInfo.currentPlugins.forEach {
            ComponentPool.instance.allComponents.firstOrNull { c -> c.titles.contains(it) }?.also { component ->
                // 通过插件名称获取 component，在禁用列表中则关闭
                try {
                    // Disabling here only sets status to false; initAd runs later and can switch
                    // the same component back on through the "plugins" array.
                    if (disablePluginList.contains(it)) {
                        component.status = (false)
                        // 打印被关闭 component 的 title，方便定位问题
                        Debugger.info("disabled plugin title: $it", TAG)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 读取 sdk.xml 中 sdkParams_插件名 对应的 JSON 参数
                val paramsStr = ParamsHelper.getSdkXmlProperty("sdkParams_$it", sdkXmlParams)
                Debugger.info("initComponentArgs paramsStr : $paramsStr", TAG)

                // 参数为空时不设置；没有字符串工具时直接尝试解析
                if (ToolHelper.stringTool()?.isEmpty(paramsStr) != true) {
                    try {
                        val paramsJson = JSON.parseObject(paramsStr)
                        // currentTitle is set only after parsing succeeds. The resulting Params
                        // goes under the same key that checkComponents used for its empty default.
                        component.currentTitle = it
                        val params = Params()
                        params.setParams(paramsJson!!)
                        component.putParam(Common.COMPONENT_PARAMS, params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * [ProjectInfo] 项目信息配置，重点
     */
    private fun initProjectInfo(sdkXmlParams: Params): ProjectInfo {

        // All fields are read inside one try. If one step throws, the fields after it keep their
        // ProjectInfo defaults, yet the partly filled object is still published to ProxyPool and
        // returned.
        val projectInfo = ProjectInfo()

        // 1> Plugins
        try {
            val ycPlugins = ParamsHelper.getSdkXmlProperty("ycPlugins", sdkXmlParams)
            val plugins = ParamsHelper.getSdkXmlProperty("Plugins", sdkXmlParams)
            // The value is tried from gameAssetsType, then config_task_gameAssetsType, then
            // defaults to 1, and non-numeric text counts as missing. With "0" currentPlugins comes
            // from Plugins; with "2", or nothing set, it comes from ycPlugins.
            val enterType = ParamsHelper.getSdkXmlProperty("gameAssetsType", sdkXmlParams).toIntOrNull()
                ?: ParamsHelper.getSdkXmlProperty("config_task_gameAssetsType", sdkXmlParams).toIntOrNull()
                ?: 1
            // 如果 gameAssetsType 为 0 那么使用 Plugins 否则使用 ycPlugins
            val currentPlugins = if (0 == enterType) {
                plugins
            } else {
                ycPlugins
            }
            // 1.1 appId
            projectInfo.appId = (
                ParamsHelper.getSdkXmlProperty("appId", sdkXmlParams)
                    .ifEmpty { ParamsHelper.getSdkXmlProperty("productId", sdkXmlParams) })
            // 1.2 appKey
            projectInfo.appKey = (
                ParamsHelper.getSdkXmlProperty("appKey", sdkXmlParams)
                    .ifEmpty { ParamsHelper.getSdkXmlProperty("config_task_yc_appkey", sdkXmlParams) })
            // 1.3 appTitle
            projectInfo.appTitle = (
                ParamsHelper.getSdkXmlProperty("appCode", sdkXmlParams).ifEmpty {
                    // appCode falls back to the part of appAlias before the first underscore. With
                    // appAlias "game_cn", appTitle becomes "game"; without an underscore, the whole
                    // alias.
                    val appAlias = ParamsHelper.getSdkXmlProperty("appAlias", sdkXmlParams)
                    appAlias.substringBefore("_")
                }
            )

            // 1.4 buglyId
            projectInfo.buglyId = ParamsHelper.getSdkXmlProperty("buglyId", sdkXmlParams)
            // crcValue
            projectInfo.crcValue = ParamsHelper.getSdkXmlProperty("crcValue", sdkXmlParams)
            // 1.5 enterType
            projectInfo.enterType = (enterType)
            // 1.6 extraSign
            projectInfo.extraSign = (
                ParamsHelper.getSdkXmlProperty("extraSign", sdkXmlParams).ifEmpty {
                    val appAlias = ParamsHelper.getSdkXmlProperty("appAlias", sdkXmlParams)
                    // extraSign falls back to appAlias from the first underscore on. With
                    // "game_cn" that gives "_cn", so split("_") below gives ["", "cn"] and area
                    // becomes "cn"; without an underscore, it is empty.
                    appAlias.removePrefix(appAlias.substringBefore("_"))
                }
            )
            // area is set only when a string tool exists and extraSign is non-empty; otherwise it
            // keeps its default, so the CN check in install cannot match.
            ToolHelper.stringTool()?.apply {
                if (!isEmpty(projectInfo.extraSign)) {
                    // area is taken from the second underscore segment; without one it is empty.
                    projectInfo.area = (projectInfo.extraSign.split("_")).getOrElse(1) { "" }
                }
            }

            // 1.7 proxyDomain
            projectInfo.proxyDomain = (
                ParamsHelper.getSdkXmlProperty("sdkParamsDomain", sdkXmlParams)
                    .ifEmpty { ParamsHelper.getSdkXmlProperty("config_task_yc_domain", sdkXmlParams) })
            // 1.8 firstReportTime
            projectInfo.firstReportTime = ((System.currentTimeMillis() / 1000).toString())
            // 1.9 languageName
            projectInfo.languageName = (
                ParamsHelper.getSdkXmlProperty("languageName", sdkXmlParams)
                    .ifEmpty { ParamsHelper.getSdkXmlProperty("config_task_sdkparams_area", sdkXmlParams) })
            // 2.0 operator
            projectInfo.operator = ParamsHelper.getSdkXmlProperty("Operator", sdkXmlParams)
                .ifEmpty { ParamsHelper.getSdkXmlProperty("channelAlias", sdkXmlParams) }
            // This always takes the first comma-separated item of ycPlugins, whatever enterType
            // chose; an empty ycPlugins gives "".
            projectInfo.otherOperator = ycPlugins.split(",")[0]

            // permissionTipsType
            projectInfo.permissionTipsType = ParamsHelper.getSdkXmlProperty("permissionTipsType", sdkXmlParams)

            // plugins
            projectInfo.plugins = plugins
            // sdkVersion
            projectInfo.sdkVersion = ParamsHelper.getSdkXmlProperty("sdkVersion", sdkXmlParams)
            // sdkParamsUrlVersion serverVersion
            projectInfo.serverVersion =
                ParamsHelper.getSdkXmlProperty("sdkParamsUrlVersion", sdkXmlParams).ifEmpty { "v1.0.0" }

            // currentPlugins, set next, is split on commas with no trimming, so an empty plugin
            // list becomes a single empty name.
            projectInfo.ycPlugins = ycPlugins

            // currentPlugins
            projectInfo.currentPlugins = currentPlugins.split(",").toTypedArray()
            projectInfo.proDomain = ParamsHelper.getSdkXmlProperty("proDomain", sdkXmlParams)
            projectInfo.sitDomain = ParamsHelper.getSdkXmlProperty("sitDomain", sdkXmlParams)
            projectInfo.newPushDomain =
                ParamsHelper.getSdkXmlProperty("newPushDomain", sdkXmlParams).ifEmpty {
                    ParamsHelper.getSdkXmlProperty("config_task_push_domain", sdkXmlParams)
                }

            projectInfo.bugFlyId =
                ParamsHelper.getSdkXmlProperty("BugFlyID", sdkXmlParams)
            projectInfo.bugFlyUrl =
                ParamsHelper.getSdkXmlProperty("BugFlyUrl", sdkXmlParams)

            projectInfo.sdkParamsAppID = ParamsHelper.getSdkXmlProperty("SdkParamsAppId", sdkXmlParams)
                .ifEmpty { ParamsHelper.getSdkXmlProperty("config_task_channel_appid", sdkXmlParams) }

            projectInfo.ignoreYCCheck =
                ParamsHelper.getSdkXmlProperty("ignoreYCCheck", sdkXmlParams)

            projectInfo.obbCount =
                ParamsHelper.getSdkXmlProperty("obbCount", sdkXmlParams).ifEmpty { "0" }

            projectInfo.clientDomain =
                ParamsHelper.getSdkXmlProperty("clientDomain", sdkXmlParams)
                    .ifEmpty { ParamsHelper.getSdkXmlProperty("config_task_sdk_domain", sdkXmlParams) }

            projectInfo.nativeCode =
                ParamsHelper.getSdkXmlProperty("nativeCode", sdkXmlParams)

            // This sdk.xml adCode is temporary: initAd later replaces it with the channel tool's
            // adCode, or with "".
            Util.getChannelComponent()?.adCode = ParamsHelper.getSdkXmlProperty("adCode", sdkXmlParams)
            projectInfo.pType = ParamsHelper.getSdkXmlProperty("pType", sdkXmlParams)
            projectInfo.gameArea = ParamsHelper.getSdkXmlProperty("gameArea", sdkXmlParams)
                .ifEmpty { ParamsHelper.getSdkXmlProperty("config_task_sdkparams_area", sdkXmlParams) }
            // languageName, gameArea and sdkParamsArea all fall back to the same
            // config_task_sdkparams_area property.
            projectInfo.sdkParamsArea = ParamsHelper.getSdkXmlProperty("sdkParamsArea", sdkXmlParams).ifEmpty {
                ParamsHelper.getSdkXmlProperty("config_task_sdkparams_area", sdkXmlParams)
            }

            // 打包 App 分类的标识
            projectInfo.packTabType = ToolHelper.appTool().let { it?.getMetaData("packTabType") } ?: ""

            // 广告媒体平台
            projectInfo.mediaAdPlatform =
                ParamsHelper.getSdkXmlProperty("planAdMediaType", sdkXmlParams)

            // defaultAdCode
            projectInfo.defaultAdCode =
                ParamsHelper.getSdkXmlProperty("defaultAdCode", sdkXmlParams)

            // sdkjson 为 Base64 编码的内容
            projectInfo.sdkJson = ParamsHelper.getSdkXmlProperty("sdkjson", sdkXmlParams).let {
                // On API 26 and above the java.util basic decoder is used; below that,
                // android.util.Base64 with flag 0 is used. Both throw IllegalArgumentException on
                // bad input, which is only logged. With no sdkjson property the block yields null,
                // which toString() stores as the text "null".
                if (it.isNotEmpty()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val decode = Base64.getDecoder().decode(it)
                            String(decode, Charsets.UTF_8)
                        } else {
                            val decode = android.util.Base64.decode(it, 0)
                            String(decode, Charsets.UTF_8)
                        }
                    } catch (e: IllegalArgumentException) {
                        e.message?.let { msg ->
                            Debugger.error("解密sdkjson 失败:", msg)
                        }
                    }
                } else {
                    null
                }
            }.toString()
            projectInfo.disablePlugins = ParamsHelper.getSdkXmlProperty("disablePlugins", sdkXmlParams)

            Debugger.info("projectinfo sdkjson final = " + projectInfo.sdkJson)
            Debugger.info("projectinfo = " + projectInfo)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The object is published even when the try above stopped early, so readers of
        // ProxyPool.projectInfo may see default fields.
        ProxyPool.instance.projectInfo = projectInfo
        return projectInfo
    }

    /**
     * 解析 sdk.xml
     */
    private fun resolveSdkXml(sdkXmlParams: Params) {

        // runBlocking supplies the coroutine context that collect needs and blocks the thread
        // calling install until every entry has been copied.
        runBlocking {
            try {
                val xmlToJsonComponent =
                    ComponentPool.instance.getComponent(XmlToJsonComponent::class.java.canonicalName ?: "") as? XmlToJsonComponent
                // sdk.xml is expected to hold StringList → String, an array of objects with name
                // and content. A missing XmlToJsonComponent or a missing level in that path ends
                // resolution with no properties and skips setDefaultParams. A missing sdk.xml
                // throws and is caught below.
                val xmlToJson = application.assets.open("sdk.xml").use { inputStream ->
                    xmlToJsonComponent?.toJson(inputStream)?.getJSONObject("StringList")?.getJSONArray("String")
                } ?: return@runBlocking
                xmlToJson.asFlow().filter {
                    // Array elements that are not JSON objects are dropped before collection.
                    it is JSONObject
                }.collect {
                    val next = it as JSONObject
                    // A missing name makes this cast throw. That exception ends collection, so the
                    // remaining entries and the setDefaultParams call are skipped.
                    val name = next.getString("name") as String
                    val content = next.getString("content")
                    // Entries whose content is null or empty are not stored.
                    if (content != null && content.isNotEmpty()) {
                        sdkXmlParams.setProperty(name, content)
                    }
                }
                // sdkXmlParams 设置为默认参数
                ParamsHelper.setDefaultParams(sdkXmlParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 1. 关闭广告组件，并通过属性仓库的 globalFilter 为组件设置默认参数
     * 2. 检查事件表中各事件对应的组件
     */
    private fun checkComponents() {

        // runBlocking only gives the flow collect a coroutine context; all this work runs
        // synchronously on the calling thread.
        runBlocking {
            ComponentPool.instance.allComponents
                .forEach {
                    // Every ad component starts switched off here; only the entries that the
                    // "plugins" array in initAd marks "1" are switched back on.
                    if (it is AdServiceComponent) {
                        // 广告组件默认关闭
                        it.status = (false)
                    }
                    // When the global filter accepts a component, it gets a fresh empty Params
                    // under COMPONENT_PARAMS, which initComponentArgs may later replace with
                    // sdk.xml values.
                    ProxyPool.instance.getGlobalFilter().invoke(it).also { result ->
                        if (result) {
                            it.putParam(Common.COMPONENT_PARAMS, Params())
                        }
                    }
                }

            // Events whose title resolves to no component are only logged; they stay in mMethodMap
            // unchanged.
            EventMethodPool.instance.mMethodMap
                .forEach {
                    val key = it.key
                    it.value.asFlow().filter ComponentEventFilter@{ componentEvent ->
                        // 找不到对应组件的事件
                        ComponentHelper.getComponentByTitle(componentEvent.title) == null
                    }.collect ComponentEventCollector@{ componentEvent ->
                        Debugger.info("event [$key] has no component: ${componentEvent.title}", TAG)
                    }
                }
        }
    }

    /**
     * Runs in GlobalScope on the IO dispatcher, so install returns without waiting, and the pools
     * are read while the app goes on running.
     */
    private fun printComponentEvent() {

        job = GlobalScope.launch(Dispatchers.IO) {
            ComponentPool.instance.allComponents
                .forEach {
                    val titleStr = it.titles.toString()
                    val protocols = it.protocols
                    val className = it.javaClass.canonicalName
                    val group = it.group
                    val componentStatus = it.status
                    // Reports only whether obj is non-null, not its contents.
                    val hasObj = it.obj != null
                    val msg =
                        "[ROUNDTABLE] => component -> titles:" + titleStr +
                                " protocols:" + protocols +
                                " class:" + className +
                                " group:" + group +
                                " status:" + "[" + componentStatus + "]" +
                                " has obj:" + "[" + hasObj + "]"
                    Debugger.info(msg, TAG)
                }

            EventMethodPool.instance.mMethodMap
                .forEach {
                    val eventName = it.key
                    val componentEventList = it.value
                    // size is the number of handlers registered for this event and is repeated on
                    // each handler's line.
                    val size = componentEventList.size
                    componentEventList.forEach { method ->
                        Debugger.info(
                            "[ROUNDTABLE] => event -> name:" +
                                    "[" + eventName + "]" +
                                    " size:" + "[" + size + "]" +
                                    " component:" + "[" + method.title + "]" +
                                    " method's name:" + "[" + method.method.name + "]" +
                                    " priority:" + "[" + method.priority + "]" +
                                    " thread:" + "[" + method.threadMode.name + "]",
                            TAG
                        )
                    }
                }
        }
    }
}
