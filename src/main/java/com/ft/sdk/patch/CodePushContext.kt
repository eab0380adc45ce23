package com.ft.sdk.patch

import android.content.Context
import bjm.fastjson.JSONObject
import com.ft.sdk.patch.helper.CodePushHelper
import com.ft.sdk.patch.model.PackageInfo
import java.io.File

/**
 * Where the JS bundles live in the app's files: the bundle copied from assets (dratetor/) and the
 * code push patches (codepush/), with the package info of the patch in use and of the one being
 * downloaded.
 */
class CodePushContext(context: Context) {

    private val bundleRoot = File(context.filesDir, "dratetor").apply { mkdirs() }

    // The plain archive of the assets bundle, kept to compare with the assets on the next start.
    val bundleZipFile = File(bundleRoot, "bundle.zip")
    val bundleTarFile = File(bundleRoot, "bundle.tar")
    val encryptBundleZipFile = File(bundleRoot, "bundle_encrypt.zip")
    val encryptBundleTarFile = File(bundleRoot, "bundle_encrypt.tar")

    // The md5 of the assets bundle that indexBundleDir holds.
    val indexVersionFile = File(bundleRoot, "index_version")

    val indexBundleDir: File
        get() = File(bundleRoot, "index").apply { mkdirs() }

    val codePushPath: String = File(context.filesDir, "codepush").path

    // One folder per installed patch, named by its patchFileFullName.
    val codePushBundlesPath: String = File(codePushPath, "bundles").path

    // The patch as downloaded (encrypted by FileEncrypt).
    val codePushPatchEncryptedFile: File
        get() = File(codePushPath, "patch.pkg").apply { parentFile?.mkdirs() }

    private val localPackageFile = File(codePushPath, "local_package.json")

    // A patch installed without a forced reload: it becomes the local one on the next start.
    val installedPackageFile = File(codePushPath, "installed_package.json")

    /** The patch in use; empty when the bundle from assets is. Setting it ends a pending install. */
    var localPackageInfo: PackageInfo
        get() = PackageInfo(if (localPackageFile.exists()) CodePushHelper.readFromJson(localPackageFile) else JSONObject(), localPackageFile)
        set(value) {
            localPackageFile.parentFile?.mkdirs()
            CodePushHelper.writeToJson(value.jsonObj, localPackageFile)
            installedPackageFile.delete()
        }

    var downloadPackageInfo = PackageInfo(JSONObject())

    init {
        if (installedPackageFile.exists()) {
            localPackageInfo = PackageInfo(CodePushHelper.readFromJson(installedPackageFile))
        }
    }
}
