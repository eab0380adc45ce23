/*
 * Runs the image picking requested by the game layer and reports the picked file paths back to it
 * as events passed to callUnity. The single-image flow builds an option object and hands it to
 * ImagePicker, whose success and fail callbacks send a doPickImage event. The multi-image flow
 * starts ImagesSelectorActivity, and onActivityResult later compresses, validates, rescales and
 * re-saves each chosen file before sending one doMultiPickImage event. The multi flow keeps its
 * quality and size settings in fields between the launch and the result, so openMultiPicker must
 * run before its result arrives.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import bjm.fastjson.JSONObject
import com.jalvivel.framework.Compression
import com.jalvivel.framework.ImagePicker
import com.jalvivel.framework.Promise
import com.jalvivel.multiple_images_selector.ImagesSelectorActivity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.ImageProtocol
import com.dratetor.router.utils.Params
import java.io.File
import java.io.FileOutputStream

class ImageComponent : ExtendServiceComponent(), ImageProtocol {

    /**
     * Tells onActivityResult which results come from the multi-image selector; every other request
     * code is handed to ImagePicker.
     */
    private val REQUEST_CODE_MULTI_PICKER = 832


    /**
     * Set by openMultiPicker and read by onActivityResult as the JPEG quality on a 0 to 100 scale.
     * Each call overwrites the value, so the settings of the last launch apply to whatever result
     * comes back.
     */
    private var imageQuality: Int = 90
    /**
     * Target length in pixels for the longer side of each multi-picked image; openMultiPicker sets
     * it, with 1920 when no value is given.
     */
    private var maxValue: Int = 0

    /**
     * An empty quality falls back to 90. A non-numeric value makes toInt throw here, before
     * openPicker's try block, so the exception reaches the caller.
     */
    fun gameOpenPicker(params: Params) {
        val option = JSONObject()
        val quality = params.getString("quality")
        if (TextUtils.isEmpty(quality)) {
            option.put("quality", 90)
        } else {
            option.put("quality", quality.toInt())
        }
        option.put("cropping", false)
        option.put("maxEdge", 1920)

        openPicker(option)
    }

    /**
     * Asks for a square crop of value by value pixels, 512 by 512 when value is empty, with the
     * same quality rule as gameOpenPicker.
     */
    fun gameOpenPickerWithCrop(params: Params) {
        val option = JSONObject()
        val quality = params.getString("quality")
        if (TextUtils.isEmpty(quality)) {
            option.put("quality", 90)
        } else {
            option.put("quality", quality.toInt())
        }
        option.put("cropping", true)
        val value = params.getString("value")
        if (!TextUtils.isEmpty(value)) {
            option.put("width", value.toInt())
            option.put("height", value.toInt())
        } else {
            option.put("width", 512)
            option.put("height", 512)
        }
        option.put("maxEdge", 1920)
        openPicker(option)
    }

    fun gameOpenMultiPicker(params: Params) {
        openMultiPicker(
            params.getString("maxCount"),
            params.getString("quality").let { if (it.isBlank()) it else (it.toInt() / 10).toString() },
            false,
            params.getString("value")
        )
    }

    /**
     * Reads only the header (inJustDecodeBounds) and throws when the file has no detectable MIME
     * type or a zero dimension. The returned options already hold outWidth, outHeight and
     * outMimeType.
     */
    private fun validateImage(path: String): BitmapFactory.Options {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        if (options.outMimeType == null || options.outWidth == 0 || options.outHeight == 0) {
            throw Exception("Invalid image selected")
        }

        return options
    }

    override fun openPicker(options: JSONObject) {
        try {
            ImagePicker.setLanguage(proxyPool().currentLanguageName);
            // The result arrives asynchronously through the Promise callbacks. When
            // gameProxyTool() returns null, no event is sent for either outcome.
            ImagePicker.getInstance().openPicker(activity, options, Promise({
                //success
                Debugger.info("image picker success : %s".format(it.toString()))
                val json = JSONObject()
                json["path"] = it.getString("path")
                gameProxyTool()?.run {
                    val result = createEventWithSuccess("doPickImage", json, "")
                    callUnity(result.toString())
                }
            }, {
                //fail
                Debugger.info("image picker fail : %s".format(it.toString()))
                gameProxyTool()?.run {
                    val result = createEventWithFail("doPickImage", "")
                    callUnity(result.toString())
                }
            }))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openMultiPicker(
        maxCount: String,
        quality: String,
        camera: Boolean,
        value: String
    ) {
        try {
            Debugger.info("maxCount : $maxCount quality : $quality value : $value")

            // A blank string selects the default for each setting: 9 images, quality 90 and 1920
            // px. Non-numeric text throws inside the try block, so the selector is not launched
            // and no event is sent.
            val maxImageCount = if (maxCount.trim().isEmpty()) {
                9
            } else {
                maxCount.toInt()
            }

            imageQuality = if (quality.trim().isEmpty()) {
                90
            } else {
                quality.toInt() * 10
            }

            maxValue = if (value.trim().isEmpty()) {
                1920
            } else {
                value.toInt()
            }

            val intent = Intent(activity, ImagesSelectorActivity::class.java)
            intent.putExtra("selector_max_image_number", maxImageCount)
            // Min image size is 100 kb
            intent.putExtra("selector_min_image_size", 100000)
            intent.putExtra("selector_show_camera", camera)
            ImagePicker.setLanguage(proxyPool().currentLanguageName);
            // When activity is null, nothing is launched and the game receives no reply.
            activity?.run {
                startActivityForResult(intent, REQUEST_CODE_MULTI_PICKER)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        try {
            when (requestCode) {
                REQUEST_CODE_MULTI_PICKER -> {
                    // For any result code other than RESULT_OK, such as a cancel, no event is sent
                    // for this request.
                    if (resultCode == Activity.RESULT_OK) {
                        val imgs = ArrayList<String>()
                        val paths = data.getStringArrayListExtra("selector_results")!!
                        // Any exception inside this loop reaches the outer catch, so one failed
                        // image drops the whole batch and a fail event is sent.
                        paths.forEach {
                            val compression = Compression()
                            val json = JSONObject()
                            json.put("quality", imageQuality)

                            // Each selected file is first compressed by Compression at
                            // imageQuality, and every later step works on the returned path rather
                            // than on the original file.
                            val path = compression.compressImage(activity, json, Uri.fromFile(File(it))).path!!

                            val options: BitmapFactory.Options = validateImage(path)
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(path, options)
                            options.inDither = false
                            options.inPurgeable = true
                            options.inInputShareable = true
                            options.inTempStorage = ByteArray(12 * 1024)
                            options.inJustDecodeBounds = false
                            val bm = BitmapFactory.decodeFile(path, options)
                            val width = bm.width
                            val height = bm.height
                            // The scale maps the longer side onto maxValue. For example, 4000x3000
                            // with maxValue 1920 gives 1920/4000 = 0.48 and an output of
                            // 1920x1440. A 1000 px image gets 1.92, so smaller images are
                            // enlarged.
                            val imageHeight = if (width > height) width else height
                            val size = maxValue.toFloat() / imageHeight
                            val matrix = Matrix()
                            matrix.postScale(size, size)
                            val newBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)

                            context.getExternalCacheDir()?.mkdirs();
                            val length = path.length
                            // Keeps the text from the last dot of the compressed path onward, for
                            // example ".jpg", and adds a millisecond timestamp so that each save
                            // gets a new name in the external cache directory.
                            val dotPosition = path.lastIndexOf(".")
                            val str = path.substring(dotPosition, length)
                            val fileName = "hwy_pic_" + System.currentTimeMillis() + str
                            val imgFile = File(context.externalCacheDir, fileName)
                            val saveStream = FileOutputStream(imgFile)
                            saveStream.use {
                                newBm.compress(Bitmap.CompressFormat.JPEG, imageQuality, saveStream)
                                saveStream.flush()
                            }
                            if (!newBm.isRecycled) {
                                newBm.recycle()
                            }
                            imgs.add(imgFile.absolutePath)
                        }
                        // result
                        val result = JSONObject()
                        val objcet = JSONObject()
                        var filePaths = ""
                        // The paths are joined with "|" and the trailing separator is removed, so
                        // ["a","b"] becomes "a|b" and an empty list gives "".
                        imgs.forEach {
                            filePaths += it + "|"
                        }

                        if (filePaths.isNotEmpty()) {
                            filePaths = filePaths.substring(0, filePaths.length - 1)
                        }

                        objcet.put("path", filePaths)
                        // A code of "100" in the event marks success. The failure path sends
                        // createEventWithFail instead.
                        result.put("code", "100")
                        result.put("obj", objcet)
                        result.put("msg", "")

                        gameProxyTool()?.run {
                            val event = createEvent("doMultiPickImage", result)
                            callUnity(event.toString())
                        }
                    }
                }
                else -> {
                    // Results for other request codes, including the single picker started in
                    // openPicker, are forwarded so that ImagePicker can resolve its Promise.
                    ImagePicker.onActivityResult(activity, requestCode, resultCode, data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the multi-image request gets a fail event. Exceptions for forwarded request
            // codes are only printed.
            if (requestCode == REQUEST_CODE_MULTI_PICKER) {
                gameProxyTool()?.run {
                    val result = createEventWithFail("doMultiPickImage", "")
                    callUnity(result.toString())
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            // The permission result is forwarded so that ImagePicker can continue a request that
            // is waiting on a permission.
            ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
