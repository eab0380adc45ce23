/*
 * Manages the React Native bundle and its downloaded patches for this component. On attach it
 * copies the packaged archive from assets into local storage, decrypts and extracts it, and then
 * removes stale patch directories. update() takes a JSON payload, compares its patch code with the
 * local one, and downloads and installs the new patch on an IO coroutine. codePushContext holds
 * the shared localPackageInfo and downloadPackageInfo. isForceUpdate is set by judgeUpdateModeNew
 * and then read by addExtraData and installRunnable. Every outcome that does not reload ends by
 * emitting KSDKPatchLoadFinishedCallbackEvent to JS.
 */
package com.ft.sdk.patch

import android.content.Context
import android.content.res.AssetManager
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.ft.plugin.UserDefaultsSpUtils
import com.ft.sdk.patch.helper.CodePushHelper
import com.ft.sdk.patch.helper.TarUtils
import com.ft.sdk.patch.helper.ZipUtils
import com.ft.sdk.patch.manager.SettingsManager
import com.ft.sdk.patch.manager.UpdateManager
import com.ft.sdk.patch.model.PackageInfo
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.dratetor.router.utils.SystemPropUtils
import com.dratetor.sdkaes.FileEncrypt
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TSRNSdkPatchComponent : ExtendServiceComponent(), ReactCodePushProtocol, ReactBundleProtocol {

    companion object {
        const val TAG = "TSRNSdkPatchComponent"
    }

    /**
     * Holds "0" (normal) or "1" (forced). It is written only in judgeUpdateModeNew, which update()
     * runs before addExtraData and installRunnable read it.
     */
    private var isForceUpdate: String = "0"


    /**
     * The three lateinit fields are assigned only in attachBaseContext, so calling any method that
     * uses them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var codePushContext: CodePushContext
    private lateinit var updateManager: UpdateManager
    private lateinit var settingsManager: SettingsManager

    override fun moduleName(): String {
        return "SdkPatchComponent"
    }

    override fun bundleName(): Nothing? {
        return null
    }

    override fun getReactPackage(): TSRNSdkPatchPackage {
        return TSRNSdkPatchPackage()
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // 初始化工具类
        codePushContext = CodePushContext(getContext())

        // The managers must exist before checkIndexBundle, which calls
        // updateManager.checkUnzipFiles.
        updateManager = UpdateManager(codePushContext)
        settingsManager = SettingsManager(codePushContext)
        // 初始化检查assets里的bundle文件
        checkIndexBundle()

        // 删除上一个bundles路径
        deleteUnuseBundle()

        // 删除补丁路径
        deleteNativePathTemporary()
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
        Debugger.info("setting patch version at initApplication" + patchVersionCode, TAG)

        // Stores the suffix that getPatchVersionCode derives from the current patch name, for
        // example "123" for "abc_123".
        UserDefaultsSpUtils.setString("sdkCurrentLoadPatchVersion_S", patchVersionCode)
    }

    /**
     * 拷贝assets的bundle文件到本地存储中，如果已拷贝且md5一致则不拷贝
     */
    private fun checkIndexBundle() {
        Debugger.info("checkIndexBundle", TAG)
        // A null listing means there is no dratetor asset folder, so nothing is copied.
        val assetManager: AssetManager = getContext().assets
        // Without a dratetor assets folder there is nothing to copy.
        val list = assetManager.list("dratetor") ?: return
        if (!list.contains("bundle.zip") && !list.contains("bundle.pkg") && !list.contains("bundle.tar")) {
            Debugger.info("can't find dratetor/bundle.zip, dratetor/bundle.pkg or dratetor/bundle.tar", TAG)
            return
        }

        // When a tar asset ships, any earlier zip copy is deleted so that only the tar target is
        // kept.
        if (list.contains("bundle.tar")) {
            val bundleZipFile = codePushContext.bundleZipFile
            if (bundleZipFile.exists()) {
                bundleZipFile.delete()
            }
        }

        // The tar target wins when bundle.tar exists; zip and pkg assets both land in
        // bundleZipFile.
        val bundleFile = if (list.contains("bundle.tar")) codePushContext.bundleTarFile else codePushContext.bundleZipFile

        // Selects which asset is hashed, checking zip first, then tar, then pkg.
        val fileName = when {
            list.contains("bundle.zip") -> "dratetor/bundle.zip"
            list.contains("bundle.tar") -> "dratetor/bundle.tar"
            else -> "dratetor/bundle.pkg"
        }
        //计算bundle文件md5
        val md5Code = fileTool()?.getFileMD5ToString(assetManager.open(fileName)) ?: ""
        //判断是否需要重新拷贝
        if (bundleFile.exists() && md5Code.isNotEmpty() && md5Code == codePushContext.indexVersionFile.readText()) {
            // The copy is skipped only when the target exists, a hash was computed, and it equals
            // the hash saved by the previous copy; an empty hash always forces a recopy.
            return
        }

        // The old extracted bundle is cleared before the fresh copy is extracted into the same
        // directory.
        fileTool()?.deleteAllFilesOfDir(codePushContext.indexBundleDir)
        Debugger.info("checkIndexBundle copy bundle from assets to storage", TAG)
        if (list.contains("bundle.tar")) {
            assetManager.open("dratetor/bundle.tar").use { inputStream ->
                FileOutputStream(codePushContext.bundleTarFile).use { fos ->
                    inputStream.copyTo(fos)
                }
            }
        } else {
            if (list.contains("bundle.zip")) {
                assetManager.open("dratetor/bundle.zip").use { inputStream ->
                    FileOutputStream(codePushContext.bundleZipFile).use { fos ->
                        inputStream.copyTo(fos)
                    }
                }
            } else {
                assetManager.open("dratetor/bundle.pkg").use { inputStream ->
                    FileOutputStream(codePushContext.bundleZipFile).use { fos ->
                        inputStream.copyTo(fos)
                    }
                }
            }
        }
        // The copied asset is encrypted. It is renamed to the encrypted path, decrypted back into
        // bundleFile, and then the encrypted copy is removed.
        val encryptBundleFile = if (list.contains("bundle.tar"))  codePushContext.encryptBundleTarFile else  codePushContext.encryptBundleZipFile
        bundleFile.renameTo(encryptBundleFile)
        FileEncrypt.decryptFile(encryptBundleFile, bundleFile)
        encryptBundleFile.delete()
        Debugger.info("decrypt finish", TAG)

        // 保存indexBundle的md5配置
        codePushContext.indexVersionFile.writeText(md5Code)
        // Uses tar extraction when bundle.tar exists, otherwise zip extraction, which also covers
        // pkg.
        val unzipFiles = if (list.contains("bundle.tar")) TarUtils.extractFile(bundleFile,codePushContext.indexBundleDir) else ZipUtils.unzipFile(bundleFile, codePushContext.indexBundleDir)

        // 检查文件夹是否符合
        val checkResult = updateManager.checkUnzipFiles(unzipFiles)
        val bundleCount = checkResult.first
        val hasDrawable = checkResult.second
        // Requires exactly one bundle and a drawable entry. Otherwise the exception propagates out
        // of attachBaseContext.
        if (checkResult.first != 1 || !checkResult.second) { //包内文件不符合标准时抛出异常
            throw Exception(bundleFile.absolutePath + "文件解压失败, bundleCount = $bundleCount, hasDrawable = $hasDrawable")
        }
        // 清除已下载的补丁文件
        fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushPath))

        // Resets the local package record to one built from an empty JSON object.
        codePushContext.localPackageInfo = PackageInfo(JSONObject())

    }


    /**
     *
     * 更新主包函数
     * @param updateData json字符串，其中mod字段决定是否强制更新
     */
    override fun update(updateData: String) {
        val updateJSONData = JSON.parseObject(updateData)
        val localPackageInfo = codePushContext.localPackageInfo
        // Records the currently loaded patch as previous so that judgeUpdateModeNew or
        // deleteUnuseBundle can later delete its directory.
        updateJSONData["previousPatchName"] = localPackageInfo.patchFileFullName
        updateJSONData["isCurrentBundleLoad"] = "0"
        val downloadPackageInfo = PackageInfo(updateJSONData)
        // A true result means no download is needed, and the finished event has already been sent.
        if (judgeUpdateModeNew(updateJSONData, localPackageInfo, downloadPackageInfo)) {
            return
        }
        addExtraData(downloadPackageInfo)
        // Must be set before the coroutine starts, since the update manager reads the download
        // info from codePushContext.
        codePushContext.downloadPackageInfo = downloadPackageInfo

        // Download and install run off the calling thread; cancel() ends this coroutine's job
        // after installRunnable returns.
        GlobalScope.launch(Dispatchers.IO) {
            installRunnable()
            cancel()
        }
    }

    /**
     * Returns true when the incoming patchCode equals the local one. Otherwise it sets
     * isForceUpdate from "mod": a missing value counts as "0", and any value other than "0"
     * becomes "1".
     */
    private fun judgeUpdateModeNew(updateData: JSONObject, localPackageInfo: PackageInfo, downloadPackageInfo: PackageInfo): Boolean {
        // 下载新的patch之前，先清除之前下载的bundle包
        val previousPatchName = localPackageInfo.previousPatchName
        // Deletes the previous patch directory only when it differs from the patch about to be
        // downloaded.
        if (previousPatchName.isNotEmpty() && previousPatchName != downloadPackageInfo.patchFileFullName) {
            ToolHelper.fileTool()?.deleteAllFilesOfDir(File("${codePushContext.codePushBundlesPath}${File.separator}$previousPatchName"))
        }
        val downloadMode = updateData.getString("mod") ?: "0"

        if (downloadPackageInfo.patchCode == localPackageInfo.patchCode) {
            Debugger.info("无需更新，patchCode = ${downloadPackageInfo.patchCode}, localPatchCode = ${localPackageInfo.patchCode}",
                    TAG)
            sendInitSuccessEvent()
            return true
        }
        isForceUpdate = if ("0" == downloadMode) "0" else "1"//判断是否为强制更新
        return false
    }

    /**
     * 补充updateMode和appVersion信息
     */
    private fun addExtraData(downloadPackageInfo: PackageInfo) {
        // 添加updateMode
        downloadPackageInfo.updateMode = isForceUpdate
        // Each value is written to both the property and jsonObj so that the stored JSON matches
        // the object.
        downloadPackageInfo.jsonObj["updateMode"] = isForceUpdate
        // 添加appVersion

        val appVersion = appTool()?.appVersionName!!
        downloadPackageInfo.appVersion = (appVersion)
        downloadPackageInfo.jsonObj["appVersion"] = appVersion
    }

    override fun getJsBundleFile(title: String): String {
        // 检查是否有指定bundle
        return settingsManager.getJsBundlePath(title)
    }

    override fun getPatchVersionCode(): String {
        val patchFileName = getCurrentPatchName()
        // Takes everything after the first underscore, so "abc_123" gives "123", and a name with
        // no underscore gives "".
        val index = patchFileName.indexOf("_")
        return if (index >= 0) patchFileName.substring(startIndex = index + 1) else ""
    }

    fun checkReportInstall() {
        val localPackageInfo = codePushContext.localPackageInfo
        // The flag is cleared before reporting, so the report and event fire only once per
        // install.
        if (localPackageInfo.isNeedReportInstall()) {
            localPackageInfo.setNeedReportInstall(false)
            CodePushHelper.bundleDownloadCollect(
                    localPackageInfo.updateMode, "5", "",
                    localPackageInfo.patchCode, localPackageInfo.patchUrl, ""
            )
            // Requires a registered ReactHelperProtocol component with a non-null instance
            // manager, because the non-null cast throws otherwise.
            val component = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
            val reactHelper = component as? ReactHelperProtocol
            RnHelper.emitEvent(reactHelper?.reactInstanceManager as ReactInstanceManager, "KSDKPatchLoadFinishedCallbackEvent", null)
        }
    }

    private fun installRunnable() {
        // Zero means success for both download and install; any other code emits the finished
        // event and stops.
        val downloadResult = updateManager.downloadPackage(isForceUpdate)
        Debugger.info("result = $downloadResult", TAG)
        if (downloadResult != 0){
            sendInitSuccessEvent()
            return
        }
        Debugger.info("download patch success", TAG)
        val installResult = updateManager.install(isForceUpdate)
        //更新完成
        Debugger.info("result = $installResult", TAG)
        if (installResult != 0) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("install patch success", TAG)
        //强制更新时，安装完立即重新加载新的bundle
        if ("1" == isForceUpdate) {
            // For a forced update the downloaded package becomes the local one, and replaceBundles
            // is fired with an empty JSON array to reload at once.
            codePushContext.localPackageInfo = codePushContext.downloadPackageInfo
            ComponentEventHelper.eventHandler("replaceBundles", "[]")
        } else {
            sendInitSuccessEvent()
        }
    }

    /**
     * Requires a registered ReactHelperProtocol component with a non-null instance manager,
     * because the non-null cast throws otherwise.
     */
    private fun sendInitSuccessEvent() {
        val component = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        val reactHelper = component as? ReactHelperProtocol
        RnHelper.emitEvent(reactHelper?.reactInstanceManager as ReactInstanceManager, "KSDKPatchLoadFinishedCallbackEvent", null)
    }

    // 获取当前patch的name
    private fun getCurrentPatchName(): String {
        return codePushContext.localPackageInfo.patchFileFullName
    }


    private fun deleteNativePathTemporary() {
        try {
            // A debug system property chooses the cleanup: "1" deletes only the bundles path and
            // "2" deletes the whole code push path. Exceptions are printed and swallowed so that
            // attach continues.
            val value = SystemPropUtils.getProp("debug.ft.remove.native.patch")
            if (value == "1") {
                CodePushHelper.deleteFile(codePushContext.codePushBundlesPath)
            } else if (value == "2") {
                CodePushHelper.deleteFile(codePushContext.codePushPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteUnuseBundle() {
        // Removes the bundle directory of the patch that update() recorded as previous.
        val deletePatchName = codePushContext.localPackageInfo.previousPatchName
        if (deletePatchName.isNotEmpty()) {
            fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushBundlesPath, deletePatchName))
        }
    }

}
