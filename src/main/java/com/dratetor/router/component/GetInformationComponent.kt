/*
 * Answers string-valued queries about the app, device, account and project by reading from several
 * sources: projectInfo() fields held by ProxyPool, the appTool(), diskTool(), screenTool() and
 * spTool() helpers, static AppInfoData getters, shared preferences and the ComponentPool registry.
 * Several device queries first check proxyPool().isCloudEnv and, when it is set, prefer a
 * non-empty value that microTool stores under a fixed key, falling back to the local reading
 * otherwise. Flags come back as "1"/"0" or "true"/"false", and a missing source usually becomes ""
 * or a fixed default. enterGame writes a preference keyed by the account uid, which
 * alreadyCreateRole later reads.
 */
package com.dratetor.router.component

import android.provider.Settings
import android.text.TextUtils
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.ShareProtocol
import com.dratetor.router.utils.Params
import java.io.File
import sdk.proxy.component.MicroToolComponent

/**
 * 访问底层获取数据相关的API封装
 */

class GetInformationComponent : ExtendServiceComponent() {

    /**
     * Consulted first by loginType(); while null, loginType() uses the account info instead.
     */
    private var eventManage: EventManageComponent? = null
    /**
     * Source of the cloud-environment overrides; while it is null, every cloud-aware query goes
     * straight to its local reading.
     */
    private var microTool: MicroToolComponent? = null

    fun channelCode(): String {
        return projectInfo().channel
    }

    fun channelVersion(): String {
        return projectInfo().sdkVersion
    }


    fun projectId(): String {
        return projectInfo().appId
    }

    fun adCode(): String {
        // An empty adCode maps to "", so the result is ChannelHelper.adCode as read.
        val adCode = ChannelHelper.adCode
        return if (adCode.isNotEmpty()) adCode else ""
    }

    fun systemVersion(): String {
        // In a cloud environment a non-empty value stored under "systemVersion" wins; a null or
        // empty stored value falls through to the device reading, and a null appTool() gives "".
        if (proxyPool().isCloudEnv) {
            microTool?.let {
                it.getLocalSpValue("systemVersion")?.let {
                    if (it.length > 0) {
                        return it
                    }
                }
            }
        }

        return appTool()?.systemVersion ?: ""
    }

    fun systemOS(): String {
        // Outside a cloud environment, or with no usable stored value, the result is the fixed
        // "android".
        if (proxyPool().isCloudEnv) {
            microTool?.let {
                it.getLocalSpValue("SystemOS")?.let {
                    if (it.length > 0) {
                        return it
                    }
                }
            }
        }
        return "android"
    }

    fun versionName(): String {
        return appTool()?.appVersionName ?: ""
    }

    fun versionCode(): String {
        return appTool()?.appVersionCode ?: ""
    }

    fun deviceModel(): String {
        // Same cloud-first lookup as systemVersion(), keyed "deviceModel", then the device model
        // or "".
        if (proxyPool().isCloudEnv) {
            microTool?.let {
                it.getLocalSpValue("deviceModel")?.let {
                    if (it.length > 0) {
                        return it
                    }
                }
            }
        }
        return appTool()?.model ?: ""
    }

    fun deviceMac(): String {
        return AppInfoData.getMac() ?: ""
    }

    fun deviceId(): String {
        return AppInfoData.getUniqueId() ?: ""
    }

    fun tinkeApkPath(): String {
        // The !! requires getExternalFilesDir to return a directory; null makes it throw. The
        // result ends with a separator: <external files dir>/tinker/patches/.
        return getContext().getExternalFilesDir("")!!.absolutePath + "/tinker/patches/"
    }

    fun buglyId(): String {
        return projectInfo().buglyId
    }

    fun firstReportTime(): String {
        return projectInfo().firstReportTime
    }

    fun isEmulator(): String {
        // Formats the boolean as "true" or "false"; with no appTool() the result is "false".
        return "${appTool()?.isEmulator ?: false}"
    }

    fun sdTotalSize(): String {
        // Divides the raw value by 1024 and formats the float, so 2048 becomes "2.0"; with no
        // diskTool() the result is "0.0".
        return "${(diskTool()?.totalSpace(true)?.toFloat() ?: 0F) / 1024F}"
    }

    fun sdAvailableSize(): String {
        // Same scaling as sdTotalSize(), applied to the available space.
        return "${(diskTool()?.availableSpace(true)?.toFloat() ?: 0F) / 1024F}"

    }

    fun productCode(): String {
        // Joins the title and extraSign with no separator, so "Game" and "_x" give "Game_x".
        return projectInfo().appTitle + projectInfo().extraSign
    }

    fun deviceLanguage(): String {
        // "zh-CN" is used only when appTool() is null.
        return appTool()?.systemLanguageWithArea ?: "zh-CN"
    }

    fun omCode(): String {
        return AppInfoData.getUuid() ?: ""
    }

    fun carrier(): String {
        return appTool()?.simOperator ?: ""
    }

    fun carrierName(): String {
        return appTool()?.simOperatorName ?: ""
    }

    fun gaid(): String {
        return AppInfoData.getGoogleAdvertisingId()
    }

    fun oaid(): String {
        return AppInfoData.getOaId()
    }

    fun proxyType(): String {
        // Any non-zero enterType maps to "yc"; zero maps to "proxy".
        return if (projectInfo().enterType != 0) "yc" else "proxy"
    }

    fun isSelfUpdate(): String {
        // Looks up the component registered under the protocol's canonical name; the result is
        // "true" only when one exists and implements HwyProtocol.
        return if (ComponentPool.instance.getComponent(HwyProtocol::class.java.canonicalName ?: "") is HwyProtocol) "true" else "false"
    }

    fun isHaveShare(): String {
        // Same registry lookup for ShareProtocol, but encoded as "1"/"0".
        return if (ComponentPool.instance.getComponent(ShareProtocol::class.java.canonicalName ?: "") is ShareProtocol) "1" else "0"
    }

    fun uid(): String? {
        // Prefers a non-empty uid from the channel component's account, then the current
        // passport's uid; null when both are missing or empty.
        val account = Util.getChannelComponent()?.accountInfo?.uid?.takeIf { it.isNotEmpty() }
        if (account != null) {
            return account
        } else {
            return BaseSdkTools.getInstance().currentPassPort?.uid?.takeIf { it.isNotEmpty() }
        }
    }

    fun sdkUid(): String? {
        // Resolves the uid the same way uid() does.
        val account = Util.getChannelComponent()?.accountInfo?.uid?.takeIf { it.isNotEmpty() }
        if (account != null) {
            return account
        } else {
            return BaseSdkTools.getInstance().currentPassPort?.uid?.takeIf { it.isNotEmpty() }
        }
    }

    fun sdkAccountName(): String {
        return BaseSdkTools.getInstance().currentPassPort?.pp ?: ""
    }

    fun resolution(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.let {
                it.getLocalSpValue("resolution")?.let {
                    if (it.length > 0) {
                        return it
                    }
                }
            }
        }
        // Cloud-first lookup keyed "resolution", then the screen tool's value or "".
        return screenTool()?.screen ?: ""
    }

    fun sdkRegion(): String {
        return projectInfo().area
    }

    fun loginType(): String {

        // A non-empty event-supplied login type takes priority; otherwise the account's type is
        // used, and "0" when that is empty.
        val eventLoginType = eventManage?.loginType?.takeIf { it.isNotEmpty() }
        if (eventLoginType != null) {
            return eventLoginType
        } else {
            return accountInfo().loginType.takeIf { it.isNotEmpty() } ?: "0"
        }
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
        val path = getContext().externalCacheDir

        // Creates the external cache directory if it is missing; a null externalCacheDir makes the
        // !! throw instead of returning a default.
        path?.mkdirs()
        return path?.absolutePath!!
    }

    fun areaInfo(): String {
        // A null field gives ""; the value is cast to String, so the pool is expected to hold a
        // String under "areaInfo".
        return proxyPool().getField("areaInfo") as String? ?:""
    }

    fun obbCountVal(): String {
        return projectInfo().obbCount
    }

    fun readyInitCrashReport(): String {
        // A manifest meta-data value of "1" for isCloseBugfly turns the report off in every
        // region.
        if ("1" == Utility.getMetaDataString(getContext(), "isCloseBugfly")) {
            return "0"
        }
        // For the "cn" region the report is allowed only once the isShowPrivacyPage preference is
        // non-empty; any other region allows it at once.
        if ("cn" == projectInfo().area) {
            return if (spTool()?.getString("isShowPrivacyPage", "")?.isNotEmpty() == true) "1" else "0"

        } else {
            return "1"
        }
    }

    fun deviceAndroidID(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.let {
                it.getLocalSpValue("deviceAndroidID")?.let {
                    if (it.length > 0) {
                        return it
                    }
                }
            }
        }

        // A null ANDROID_ID makes the !! throw, and the catch turns that, like any other
        // exception, into "".
        return try {
            Settings.Secure.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID)!!
        } catch (e: Exception) {
            ""
        }
    }

    fun pkgAdPlatform(): String {
        return AppInfoData.getPackageAdPlatform() ?: ""
    }

    fun isFirstInstall(): String {
        try {
            // Yields "1" when FIRST_INSTALL_FLAG is non-empty or the path() directory is missing;
            // since path() returns "" on failure and File("") does not exist, that case also gives
            // "1". Any exception gives "0".
            return if (!TextUtils.isEmpty(SpUtil.getStringValue(getContext(), "FIRST_INSTALL_FLAG", "")) || !File(path()).exists())
                "1"
            else
                "0"
        } catch (e: Exception) {
            return "0"
        }
    }

    fun path(): String {
        var dataPath = ""
        try {
            // This yields <external files dir>/obbedex/<package name>. Any exception, such as
            // a null external files dir, leaves the result as "".
            dataPath = getApplication().getExternalFilesDir(null)!!.path + File.separator + "obbedex" + File.separator + getContext().packageName
        } catch (_: Exception) {
        }
        return dataPath
    }

    fun isMicroCloudApp(): String {
        return if (proxyPool().isCloudEnv) "1" else "0"
    }

    fun isTinkerVersion(): String {
        // Compares the version AppInfoData reports at runtime with the manifest's version name;
        // any mismatch yields "1".
        return if (AppInfoData.getAppVersion() != AppInfoData.getManifestVersionName()) "1" else "0"
    }

    fun lastCloudServerId(): String {

        // The stored ServerID is reported only while the microRestart preference is non-empty;
        // otherwise the result is "".
        if (spTool()?.getString("microRestart", "")?.isNotEmpty() == true) {

            return spTool()?.getString("ServerID") ?:""

        } else {
            return ""
        }
    }

    fun isFoldDisplay(): String {
        return if (Utility.isFoldDisplay(getContext())) "1" else "0"
    }

    fun hwySdkToken(): String {
        return BaseSdkTools.getInstance().currentPassPort?.token ?: ""
    }

    fun sdkParamsAppKey(): String {
        // A missing channel component or a missing "p2" parameter gives "".
        val appKey = ComponentPool.instance.getChannelComponent()
            ?.getComponentParams("p2")

        return appKey ?: ""
    }

    fun alreadyCreateRole(): String {
        // The account uid itself is the preference key; enterGame stores "1" under it, so this
        // yields "1" once enterGame has run for that uid.
        val alreadyCreateRole = spTool()?.getString(accountInfo().uid, "")
        Debugger.info(" get alreadyCreateRole:" + alreadyCreateRole)

        return if (alreadyCreateRole?.isNotEmpty()==true)  "1" else "0"
    }

    override fun enterGame(params: Params) {
        // Logs the key, stores "1" under it, then reads it back into the log.
        Debugger.info(" set alreadyCreateRole:" + accountInfo().uid)
        spTool()?.setString(accountInfo().uid, "1")
        Debugger.info(" get alreadyCreateRole:" + spTool()?.getString(accountInfo().uid, ""))
    }

}
