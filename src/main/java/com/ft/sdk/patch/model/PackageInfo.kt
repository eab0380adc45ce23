package com.ft.sdk.patch.model

import bjm.fastjson.JSONObject
import com.ft.sdk.patch.helper.CodePushHelper
import java.io.File

/**
 * A code push patch as the JS side describes it: {"patchCode", "patchUrl", "crc", "mod"}, plus what
 * the SDK adds. The patch's name is the file name of its URL without the extension, e.g.
 * "patch_12" for .../patch_12.pkg; the part after its first "_" is the patch version.
 * [store] is the file the info was read from: a changed report flag is written back to it.
 */
class PackageInfo(val jsonObj: JSONObject, private val store: File? = null) {

    val patchCode: String
        get() = jsonObj.getString("patchCode") ?: ""

    val patchUrl: String
        get() = jsonObj.getString("patchUrl") ?: ""

    val patchFileFullName: String
        get() = patchUrl.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')

    val previousPatchName: String
        get() = jsonObj.getString("previousPatchName") ?: ""

    var updateMode: String = jsonObj.getString("updateMode") ?: ""

    var appVersion: String = jsonObj.getString("appVersion") ?: ""

    fun isNeedReportInstall(): Boolean = jsonObj.getBooleanValue("needReportInstall")

    fun setNeedReportInstall(needReport: Boolean) {
        jsonObj["needReportInstall"] = needReport
        store?.let { CodePushHelper.writeToJson(jsonObj, it) }
    }
}
