/*
 * Holds one game project's configuration as mutable properties, nearly all strings that default to
 * empty. The setter on area and the getters isYc and channel add logic: area rejects empty or
 * "null" input, while isYc and channel are computed from enterType on every read. So enterType
 * should be set before either is read. parsePackTabType turns the numeric packTabType code into a
 * label, and toString prints every stored property for logging.
 */
package com.dratetor.router.model

/**
 * 游戏工程信息
 */
class ProjectInfo {
    /**
     *  渠道号
     */
    var operator: String = ""

    /**
     *  其他渠道号
     */
    var otherOperator: String = ""

    /**
     *  渠道名称
     */
    var appTitle: String = ""

    /**
     * app key
     */
    var appKey: String = ""

    /**
     * 服务器版本
     */
    var serverVersion: String = ""

    /**
     * appID
     */
    var appId: String = ""

    /**
     * 插件列表
     */
    var plugins: String = ""

    /**
     * yc 插件列表
     */
    var ycPlugins: String = ""

    /**
     * 代理域名
     */
    var proxyDomain: String = ""

    /**
     * 语言
     */
    var languageName: String = ""

    /**
     * 区域
     */
    var area: String = ""
        set(value) {
            // 空值或 "null" 不覆盖当前值
            if (value.isEmpty() || value.equals("null", ignoreCase = true)) {
                // Returning here keeps the previous value. For example, area "cn" followed by an
                // assignment of "NULL" stays "cn". A later non-empty value other than "null" still
                // replaces it.
                return
            }
            field = value
        }

    /**
     * sdkVersion
     */
    var sdkVersion: String = ""

    /**
     * 加签sign
     */
    var extraSign: String = ""

    /**
     *  buglyId
     */
    var buglyId: String = ""

    /**
     *  bugFlyId
     */
    var bugFlyId: String = ""

    /**
     * bugFlyUrl
     */
    var bugFlyUrl: String = ""

    /**
     * crcValue
     */
    var crcValue: String = ""

    /**
     * 是否是 yc 环境（enterType 为 1 或 2）
     */
    val isYc: Boolean
        get() {
            // Only enterType 1 or 2 gives true. The default 0, and any other number, gives false.
            return enterType == 1 || enterType == 2
        }

    /**
     * 统一处理不同环境的渠道号
     */
    val channel: String
        get() {
            // enterType 1 reads otherOperator. Value 2 makes isYc true but still falls through to
            // operator here, like 0 and every other value.
            return if (enterType == 1) {
                otherOperator
            } else {
                operator
            }
        }

    /**
     * 命中的插件列表
     */
    var currentPlugins: Array<String> = emptyArray()

    /**
     * 进入类型
     */
    var enterType: Int = 0

    /**
     * obb或动态apk的数量
     */
    var obbCount: String = ""

    /**
     * 权限提示类型
     */
    var permissionTipsType: String = ""

    // 第一次接入SDK打开游戏时间
    var firstReportTime: String = ""

    /**
     * 连接方式，默认 1
     */
    var proxyType: Int = 1

    var proDomain: String = ""
    var sitDomain: String = ""

    // 推送域名
    var newPushDomain: String = ""

    /**
     * 广点通转化标识
     */
    var gdtCode: String = ""

    /**
     * 请求sdkparams的appID
     */
    var sdkParamsAppID: String = ""

    /**
     * 是否忽略 yc 检测
     */
    var ignoreYCCheck: String = "1"

    /**
     * 注册域名
     */
    var clientDomain: String = ""

    /**
     * 加密值
     */
    var nativeCode: String = ""

    /**
     * 目标类型
     */
    var pType: String = ""

    var gameArea: String = ""

    /**
     * 方案参数
     */
    var sdkParamsArea: String = ""

    /**
     * 是否是微云包
     */
    var isMicroCloudPackage = false

    /**
     * 是否需要触发连接微端
     */
    var isConnectMicroPackage = false

    /**
     * 是否是非微云的微端包
     */
    var isMicroPackage = false

    /**
     * 媒体广告
     */
    var mediaAdPlatform: String = ""

    /**
     * sdkJson
     */
    var sdkJson: String = ""

    /**
     * 需要屏蔽的插件
     */
    var disablePlugins: String = ""

    // 是否启用云手机环境
    var isCloudGameEnv: Boolean = false

    /**
     * 默认广告位ID
     */
    var defaultAdCode = ""

    /**
     * 包类型
     */
    var packTabType = ""

    /**
     * 解析包类型
     */
    fun parsePackTabType(): String {
        // Matches exact strings "0" to "5", so "3" gives "ad". Anything else gives an empty
        // string, including the empty default, "6" or a padded " 1".
        return when (packTabType) {
            "0" -> "channel"
            "1" -> "game"
            "2" -> "full"
            "3" -> "ad"
            "4" -> "gdt"
            "5" -> "toutiao"
            else -> ""
        }
    }

    override fun toString(): String {
        // Prints currentPlugins with contentToString so its elements show rather than an array
        // identity. The derived isYc and channel are not printed. A newly added property must be
        // added here by hand to appear in logs.
        return "ProjectInfo(operator='$operator', otherOperator='$otherOperator', appTitle='$appTitle', " +
                "appKey='$appKey', serverVersion='$serverVersion', appId='$appId', plugins='$plugins', " +
                "ycPlugins='$ycPlugins', proxyDomain='$proxyDomain', languageName='$languageName', " +
                "area='$area', sdkVersion='$sdkVersion', extraSign='$extraSign', buglyId='$buglyId', " +
                "bugFlyId='$bugFlyId', bugFlyUrl='$bugFlyUrl', crcValue='$crcValue', enterType=$enterType, " +
                "currentPlugins=${currentPlugins.contentToString()}, obbCount='$obbCount', permissionTipsType='$permissionTipsType', " +
                "firstReportTime='$firstReportTime', proxyType=$proxyType, proDomain='$proDomain', " +
                "sitDomain='$sitDomain', newPushDomain='$newPushDomain', gdtCode='$gdtCode', sdkParamsAppID='$sdkParamsAppID', " +
                "ignoreYCCheck='$ignoreYCCheck', clientDomain='$clientDomain', nativeCode='$nativeCode', " +
                "pType='$pType', gameArea='$gameArea', sdkParamsArea='$sdkParamsArea', isMicroCloudPackage=$isMicroCloudPackage, " +
                "isConnectMicroPackage=$isConnectMicroPackage, isMicroPackage=$isMicroPackage, mediaAdPlatform='$mediaAdPlatform', " +
                "sdkJson='$sdkJson', disablePlugins='$disablePlugins', isCloudGameEnv=$isCloudGameEnv, defaultAdCode='$defaultAdCode', " +
                "packTabType='$packTabType')"
    }
}
