/*
 * Answers device, app and project queries with string getters, mostly by delegating to
 * projectInfo(), appTool(), diskTool(), screenTool() or components looked up in ComponentPool.
 * Values set through setDeviceId and setAdCode override their lookups while non-empty. omCode is
 * returned only as set and starts empty. Several getters return null, or the text "null", when
 * appTool() is absent.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

import sdk.proxy.protocol.ChannelToolProtocol

class RnGetInformationComponent : ExtendServiceComponent() {

    //-渠道编号
    fun channelCode(): String {
        return projectInfo().channel
    }

    //-渠道版本
    fun channelVersion(): String {
        return projectInfo().sdkVersion
    }

    //-分配的游戏ID
    fun projectId(): String {
        return projectInfo().appId
    }

    fun adCode(): String {
        // A non-empty stored code wins; otherwise the channel tool's "adCode" entry is used, or an
        // empty string when that is missing.
        return if (adCode.isNotEmpty()) {
            this.adCode
        } else {
            channelToolProtocol?.get("adCode") ?: ""
        }
    }

    //- 设备系统版本
    fun systemVersion(): String? {
        return appTool()?.systemVersion
    }

    //- 当前游戏客户端版本名
    fun versionName(): String? {
        return appTool()?.appVersionName
    }

    //- 当前游戏客户端版本号
    fun versionCode(): String? {
        return appTool()?.appVersionCode
    }

    //-设备型号
    fun deviceModel(): String? {
        return appTool()?.model
    }

    //-设备mac
    fun deviceMac(): String? {
        return appTool()?.mac
    }

    //-用户游戏设备的唯一标识
    fun deviceId(): String {
        // A stored id wins; otherwise the imei of the CollectionProtocol component registered
        // under its canonical class name is used, or an empty string.
        return if (deviceId.isNotEmpty()) {
            this.deviceId
        } else {
            (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName.orEmpty()) as? CollectionProtocol)?.imei ?: ""
        }
    }

    //- bugly平台上的key
    fun buglyId(): String {
        return projectInfo().buglyId
    }

    //- 是否安装应用来第一次访问的服务器日期
    fun firstReportTime(): String {
        return projectInfo().firstReportTime
    }

    //- 是否模拟器
    fun isEmulator(): String {
        // Gives "true" or "false", or "null" when appTool() returns null.
        return appTool()?.isEmulator.toString()
    }

    //- sd总大小
    fun sdTotalSize(): String {
        // Divides the reported size by 1024 and formats it as a float, so 2048 becomes "2.0"; a
        // null diskTool() throws.
        return (diskTool()?.totalSpace(true)!! / 1024f).toString()
    }

    //- sd可用大小
    fun sdAvailableSize(): String {
        return (diskTool()?.availableSpace(true)!! / 1024f).toString()
    }

    //- 游戏编号 预留
    fun productCode(): String {
        // Joins appTitle and extraSign with no separator.
        return String.format("%s%s", projectInfo().appTitle, projectInfo().extraSign)
    }

    /**
     * -操作系统使用的语言
     *
     *  格式：语言_国家
     */
    fun deviceLanguage(): String? {
        return appTool()?.systemLanguageWithArea
    }

    //- 运营CODE
    fun omCode(): String {
        return omCode
    }

    //- 注册类型
    fun loginType(): String {
        return RnComponent.doOtherComponentMethod("loginType", "", this).toString()
    }

    /**
     * 运营商编码
     */
    fun carrier(): String? {
        return appTool()?.simOperator
    }

    /**
     * 运营商名
     */
    fun carrierName(): String? {
        return appTool()?.simOperatorName
    }

    /**
     * android 广告id
     */
    fun gaid(): String {
        val pro = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName
                ?: "") as? CollectionProtocol
        // gaid() is called twice, once for the log line and once for the returned value.
        Debugger.info("gaid : " + pro?.gaid(), TAG)
        return pro?.gaid() ?: ""
    }

    //- 代理编号 预留
    fun proxyType(): String {
        // Any non-zero enterType, negative values included, gives "yc".
        return if (projectInfo().enterType != 0) {
            "yc"
        } else {
            "proxy"
        }
    }

    //- app更新
    fun isSelfUpdate(): String {
        // Reports whether a component is registered as "HwyProtocol" as "true" or "false", while
        // isHaveShare encodes presence as "1" or "0".
        return (ComponentPool.getInstance()?.getComponent("HwyProtocol") != null).toString()
    }

    //- 分享
    fun isHaveShare(): String {
        return if (ComponentPool.getInstance()?.getComponent("ShareProtocol") != null) "1" else "0"
    }

    /**
     * 游戏内用户编号
     */
    fun uid(): String {
        // Empty when any link in the chain is null.
        return ComponentPool.getInstance()?.channelComponent?.accountInfo?.uid.orEmpty()
    }

    //- 分辨率
    fun resolution(): String? {
        return screenTool()?.getScreen();
    }

    fun sdkRegion(): String {
        return projectInfo().area
    }

    fun bugFlyID(): String {
        return projectInfo().bugFlyId
    }

    fun bugFlyUrl(): String {
        return projectInfo().bugFlyUrl
    }

    fun sdkParamsAppId(): String {
        return projectInfo().sdkParamsAppID
    }

    fun sdcardCachePath(): String {
        // Creates the external cache directory if needed; when the context has none, the final
        // unwrap throws.
        val externalFilesDir = context.externalCacheDir
        externalFilesDir?.mkdirs()
        return externalFilesDir?.absolutePath!!
    }

    fun areaInfo(): String {
        // A non-string field value throws ClassCastException, and a missing one gives an empty
        // string.
        return proxyPool().getField("areaInfo") as String? ?: ""
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun setOmCode(omCode: String) {
        this.omCode = omCode
    }

    fun setAdCode(adCode: String) {
        this.adCode = adCode
    }

    private var omCode = ""
    private var deviceId = ""
    private var adCode = ""
    private var channelToolProtocol: ChannelToolProtocol? = null

    companion object {
        val TAG: String = RnGetInformationComponent::class.java.simpleName
    }
}
