/*
 * Copies a media file into a DCIM subfolder and reports the outcome through MoveFileListener
 * rather than a return value. On Android 10 and later it inserts a MediaStore entry, choosing its
 * MIME type and collection from the file extension, and streams the bytes into it. On older
 * versions it writes a timestamped copy under external storage and asks the media scanner to index
 * it, reporting only once the scan finishes. The input file is opened first, so a missing file
 * throws to the caller before any listener call.
 */
package com.ft.plugin.component

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.dratetor.router.internal.Debugger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

object TSGeneralHelper {

    interface MoveFileListener {
        fun success()
        fun error()
    }

    @Throws(Exception::class)
    fun moveFileToDCIM(context: Context, url: String, folderName: String, moveFileListener: MoveFileListener) {
        val inputFile = File(url)
        // Opening the input throws when the file is missing or unreadable, and that exception
        // propagates to the caller as the @Throws declares.
        val fis = FileInputStream(inputFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 (Q)
            val contentResolver = context.contentResolver
            val contentValues = ContentValues()
            // The display name is folderName followed by the current millisecond time, so repeated
            // saves into the same folder get distinct names.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, folderName + System.currentTimeMillis())
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/${folderName}")
            // The extension test ignores case, so "shot.PNG" is saved as image/png in the Images
            // collection. Any other extension leaves uri null.
            val uri = if (url.endsWith(".jpg", true)) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else if (url.endsWith(".png", true)) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else if (url.endsWith(".gif", true)) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else if (url.endsWith(".mp4", true)) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else if (url.endsWith(".mp3", true)) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                null
            }

            // Reached for an unsupported extension or a refused insert; the input stream is closed
            // before reporting the error.
            if (uri == null) { //如果生成文件夹或文件失败
                fis.close()
                moveFileListener.error()
                return
            }
            val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
            outputStream?.let {
                fis.copyTo(outputStream)
                outputStream.flush()
                outputStream.close()
            }
            fis.close()
            moveFileListener.success()
        } else {
            val path: String =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM" + File.separator + folderName
            val datafile = File(path)
            datafile.mkdirs()
            // The output name puts the current milliseconds before the input's name, so "a.png"
            // becomes "<millis>a.png" and earlier copies are not overwritten.
            val outputFile = File(datafile, System.currentTimeMillis().toString() + inputFile.name)
            val fos = FileOutputStream(outputFile)
            Debugger.info("outPath:" + outputFile.absolutePath)
            fis.copyTo(fos)
            fis.close()
            fos.flush()
            fos.close()

            // The listener fires from the scan callback, so the caller hears nothing until the
            // scan completes. A null URI from the scanner counts as failure even though the file
            // was already written.
            MediaScannerConnection.scanFile(context, arrayOf(outputFile.absolutePath), null) { _, outUri ->
                if (outUri != null) {
                    moveFileListener.success()
                } else {
                    moveFileListener.error()
                }
            }
        }
    }

}
