package com.ft.sdk.patch.manager

import com.dratetor.router.internal.Debugger
import com.dratetor.sdkaes.FileEncrypt
import com.ft.sdk.patch.CodePushContext
import com.ft.sdk.patch.helper.CodePushHelper
import com.ft.sdk.patch.helper.ZipUtils
import java.io.File
import okhttp3.Request

/**
 * Downloads the patch of codePushContext.downloadPackageInfo and installs it into its folder under
 * codePushBundlesPath. Both steps answer 0 on success and report to JS ("kSDKPatchEvent").
 */
class UpdateManager(private val codePushContext: CodePushContext) {

    companion object {
        private const val TAG = "UpdateManager"

        // "patch" of kSDKPatchEvent; 5 (installed patch loaded) is reported by checkReportInstall.
        private const val STATE_DOWNLOADED = "2"
        private const val STATE_DOWNLOAD_FAILED = "3"
        private const val STATE_INSTALL_FAILED = "4"

        const val RESULT_OK = 0
        const val RESULT_DOWNLOAD_FAILED = 1
        const val RESULT_CRC_MISMATCH = 2
        const val RESULT_BAD_PACKAGE = 3
    }

    /** Counts the ".bundle" files and tells whether a drawable folder is there. */
    fun checkUnzipFiles(files: List<File>): Pair<Int, Boolean> {
        val bundleCount = files.count { it.isFile && it.name.endsWith(".bundle") }
        val hasDrawable = files.any { it.isDirectory && it.name.startsWith("drawable") }
        return Pair(bundleCount, hasDrawable)
    }

    /** Fetches patchUrl into codePushPatchEncryptedFile and checks it against the CRC32 in "crc". */
    fun downloadPackage(isForceUpdate: String): Int {
        val info = codePushContext.downloadPackageInfo
        val error = try {
            val request = Request.Builder().url(info.patchUrl).build()
            CodePushHelper.createOkHttpClient().newCall(request).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) "http " + response.code()
                else CodePushHelper.writeToFile(body.byteStream(), codePushContext)
            }
        } catch (e: Exception) {
            e.toString()
        }
        if (error.isNotEmpty()) {
            Debugger.info("download ${info.patchUrl} failed: $error", TAG)
            report(isForceUpdate, STATE_DOWNLOAD_FAILED, error, "")
            return RESULT_DOWNLOAD_FAILED
        }
        val patchFile = codePushContext.codePushPatchEncryptedFile
        val crc = CodePushHelper.getCrcValue(patchFile)
        if (crc != info.jsonObj.getString("crc")) {
            CodePushHelper.deleteFile(patchFile)
            report(isForceUpdate, STATE_DOWNLOAD_FAILED, "crc $crc", "")
            return RESULT_CRC_MISMATCH
        }
        report(isForceUpdate, STATE_DOWNLOADED, "", patchFile.length().toString())
        return RESULT_OK
    }

    /**
     * Decrypts the download and unzips it into the patch's folder, which must then hold one bundle
     * and drawables. The installed package waits in installedPackageFile for the next start.
     */
    fun install(isForceUpdate: String): Int {
        val info = codePushContext.downloadPackageInfo
        val encryptedFile = codePushContext.codePushPatchEncryptedFile
        val patchZip = File(codePushContext.codePushPath, "patch.zip")
        val patchDir = File(codePushContext.codePushBundlesPath, info.patchFileFullName)
        CodePushHelper.deleteFile(patchDir)
        val checkResult = try {
            FileEncrypt.decryptFile(encryptedFile, patchZip)
            checkUnzipFiles(ZipUtils.unzipFile(patchZip, patchDir))
        } catch (e: Exception) {
            e.printStackTrace()
            Pair(0, false)
        }
        patchZip.delete()
        CodePushHelper.deleteFile(encryptedFile)
        if (checkResult.first != 1 || !checkResult.second) {
            CodePushHelper.deleteFile(patchDir)
            report(isForceUpdate, STATE_INSTALL_FAILED, "bundleCount = ${checkResult.first}, hasDrawable = ${checkResult.second}", "")
            return RESULT_BAD_PACKAGE
        }
        info.setNeedReportInstall(true)
        CodePushHelper.writeToJson(info.jsonObj, codePushContext.installedPackageFile)
        return RESULT_OK
    }

    private fun report(isForceUpdate: String, state: String, errorCode: String, packageSize: String) {
        val info = codePushContext.downloadPackageInfo
        CodePushHelper.bundleDownloadCollect(isForceUpdate, state, errorCode, info.patchCode, info.patchUrl, packageSize)
    }
}
