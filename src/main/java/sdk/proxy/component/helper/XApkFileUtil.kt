/*
 * Reports whether an expansion file exists at the path Helpers derives from its name, optionally
 * deleting it.
 */
package sdk.proxy.component.helper

import android.content.Context

import com.google.android.vending.expansion.downloader.Helpers

import java.io.File

class XApkFileUtil {
    companion object {
        fun doesFileExist(c: Context, fileName: String, deleteFileOnMismatch: Boolean): Boolean {
            val fullPath = Helpers.generateSaveFileName(c, fileName)
            File(fullPath).apply {
                if (exists()) {
                    // Deletion happens only for an existing file, and true is still returned.
                    if (deleteFileOnMismatch) {
                        // delete the file
                        delete()
                    }
                    return true
                }
                return false
            }
        }
    }
}
