/*
 * Merges account records stored locally through AccountSharePUtils with a JSON map kept in a file
 * on external storage, and can delete that file. getMergedAccountMap takes the local list, reads
 * the file through getAccountMap, getFileContent and getAccountFile, and combines both sets keyed
 * by uid, with local records taking precedence. The file is read only with read permission and
 * deleted only with write permission.
 */
package com.ft.plugin

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.utils.AccountSharePUtils
import com.obbedex.ft_fastjson.JSON
import com.obbedex.ft_fastjson.TypeReference
import com.dratetor.router.internal.Debugger
import com.dratetor.sdkpermission.util.isHasReadStoragePermission
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission
import java.io.File
import java.io.FileNotFoundException

object AccountSDUtil {
    private const val TAG = "AccountSDUtil"
    private const val FILE_NAME_ACCOUNT = ".obbedex"

    //账号信息合并
    fun getMergedAccountMap(context: Context): MutableMap<String, PassPort> {
        // A null local list is treated as empty.
        val allDBUser = AccountSharePUtils.getLocalAccountList(context) ?: emptyList()
        // Keyed by uid, so if the local list holds duplicate uids, the later record overwrites the
        // earlier one.
        val allAccow = LinkedHashMap<String, PassPort>()
        allDBUser.forEach {
            allAccow[it.uid] = it
        }
        val allSDUser = getAccountMap(context)
        when {

            // When one side is empty the other is returned as it is, and when both are empty a new
            // empty map is returned.
            allDBUser.isEmpty() && allSDUser.isEmpty() -> return LinkedHashMap()
            allDBUser.isNotEmpty() && allSDUser.isEmpty() -> return allAccow
            allDBUser.isEmpty() -> return allSDUser
        }
        // Copies local records over file records; for example, file {A:a1,B:b1} with local
        // {B:b2,C:c2} becomes {A:a1,B:b2,C:c2}.
        for (key in allAccow.keys) {
            // The key is taken from allAccow's own key set, so the lookup finds a value.
            allSDUser[key] = allAccow[key]!!
        }
        return allSDUser
    }

    private fun getAccountMap(context: Context): MutableMap<String, PassPort> {
        val jsonContent = getFileContent(context)
        // An empty content string, which can mean no permission, no file or an empty file, gives
        // an empty map, and unparseable JSON also gives an empty map.
        return if (!TextUtils.isEmpty(jsonContent)) {
            val typeReference = object : TypeReference<MutableMap<String, PassPort>>() {}
            try {
                JSON.parseObject(jsonContent, typeReference)
            } catch (e: Exception) {
                e.printStackTrace()
                return linkedMapOf()
            }
        } else {
            linkedMapOf()
        }
    }

    private fun getFileContent(context: Context): String {
        // Without read permission the file is never opened, so no file accounts take part in the
        // merge.
        if (!isHasReadStoragePermission(context)) return ""
        var json = ""
        try {
            val accountFile = getAccountFile(context)
            if (accountFile.exists()) {
                json = accountFile.readText()
            }
        } catch (e: FileNotFoundException) {
            Debugger.info("getFileContent: $e", TAG)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Resolving the path creates the hwy folder as a side effect, even for reads and deletes.
     */
    private fun getAccountFile(context: Context): File {
        val path = File(Environment.getExternalStorageDirectory(),
                "hwy")

        if (!path.exists()) {
            path.mkdirs()
        }
        return File(path, context.packageName + FILE_NAME_ACCOUNT)
    }

    fun deleteAccount(context: Context) {
        // Without write permission nothing is deleted, and the result of delete is ignored.
        if (!isHasWriteStoragePermission(context)) return
        try {
            val accountFile = getAccountFile(context)
            if (accountFile.exists()) {
                accountFile.delete()
            }
        } catch (e: FileNotFoundException) {
            Debugger.info("deleteAccount: $e", TAG)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
