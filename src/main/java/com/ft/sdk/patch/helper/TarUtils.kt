/*
 * Unpacks a tar archive into a destination directory with Apache Commons Compress, walking the
 * entries in order and copying each file's bytes directly from the archive stream. An entry that
 * resolves outside the destination stops extraction with an IOException, and files written before
 * it stay on disk.
 */
package com.ft.sdk.patch.helper

import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import java.io.File
import java.io.IOException
import kotlin.io.copyTo
import kotlin.io.use

object TarUtils {
    /**
     * Return all files under the decompression path
     */
    @Throws(IOException::class)
    fun extractFile(tarFile: File, destDir: File): List<File> {
        TarArchiveInputStream(tarFile.inputStream()).use { instream ->
            val destPath = destDir.canonicalPath
            var entry: TarArchiveEntry? = instream.nextTarEntry
            while (entry != null) {
                val outputFile = File(destDir, entry.name)
                // Reject entries that would be written outside of destDir
                val outputPath = outputFile.canonicalPath
                // Checking canonical paths with a trailing separator rejects "../x" and also a
                // sibling prefix: with destDir /dest, /dest2/a fails.
                if (outputPath != destPath && !outputPath.startsWith(destPath + File.separator)) {
                    throw IOException("Entry is outside of the target dir: " + entry.name)
                }
                if (entry.isDirectory) {
                    outputFile.mkdirs()
                } else {
                    // The parent is created here because an archive may list a file before its
                    // directory entry, or omit the directory entry.
                    outputFile.parentFile?.mkdirs()
                    outputFile.outputStream().use { outStrem ->
                        instream.copyTo(outStrem)
                    }
                }
                entry = instream.nextTarEntry
            }
        }
        // Returns only the direct children of destDir, including any that were there before
        // extraction; a null listing gives an empty list.
        return destDir.listFiles()?.toList() ?: emptyList()
    }
}
