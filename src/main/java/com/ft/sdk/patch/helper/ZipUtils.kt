/*
 * Extracts a zip archive into a folder, refusing any entry that would land outside it, and returns
 * the folder's top-level contents (files and subfolders, not their children).
 */
package com.ft.sdk.patch.helper

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtils {
    /**
     * Unzips [zipFile] into [destDir] and returns the files directly under destDir, as TarUtils does.
     */
    @Throws(IOException::class)
    fun unzipFile(zipFile: File, destDir: File): List<File> {
        val destPath = destDir.canonicalPath
        ZipInputStream(zipFile.inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val outputFile = File(destDir, entry.name)
                val outputPath = outputFile.canonicalPath
                // Canonical paths resolve "..", so an entry "../x" lands beside destDir and fails
                // this test. The added separator stops a sibling such as "index2" from passing as
                // inside "index". Entries written before the throw stay on disk.
                if (outputPath != destPath && !outputPath.startsWith(destPath + File.separator)) {
                    throw IOException("Entry is outside of the target dir: " + entry.name)
                }
                if (entry.isDirectory) {
                    outputFile.mkdirs()
                } else {
                    outputFile.parentFile?.mkdirs()
                    outputFile.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        return destDir.listFiles()?.toList() ?: emptyList()
    }
}
