package com.ft.sdk.patch.manager

import com.ft.sdk.patch.CodePushContext
import java.io.File

/**
 * Which JS bundle React Native loads: the installed patch's, else the one from assets.
 */
class SettingsManager(private val codePushContext: CodePushContext) {

    /** The path of "<title>.bundle", or "" when neither the patch nor the assets bundle has it. */
    fun getJsBundlePath(title: String): String {
        val patchName = codePushContext.localPackageInfo.patchFileFullName
        val dirs = if (patchName.isEmpty()) listOf(codePushContext.indexBundleDir)
        else listOf(File(codePushContext.codePushBundlesPath, patchName), codePushContext.indexBundleDir)
        return dirs.map { File(it, "$title.bundle") }.firstOrNull { it.isFile }?.absolutePath ?: ""
    }
}
