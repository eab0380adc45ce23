package com.ft.plugin.screenshot.kt.core

import android.provider.MediaStore

/** The columns read from the newest image row. */
val MEDIA_PROJECTIONS = arrayOf(
    MediaStore.Images.ImageColumns.DATA,
    MediaStore.Images.ImageColumns.DATE_TAKEN,
    MediaStore.Images.ImageColumns.WIDTH,
    MediaStore.Images.ImageColumns.HEIGHT
)

/** An image whose path holds one of these (in any case) is taken for a screenshot. */
val SCREEN_SHOT_KEYWORDS = arrayOf(
    "screenshot", "screen_shot", "screen-shot", "screen shot",
    "screencapture", "screen_capture", "screen-capture", "screen capture",
    "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
)

/**
 * The outcome of one look at the newest image: a screenshot's path, or the reason it is none.
 * hasCallback marks an outcome that needs no further tries (reported already, or final).
 */
class Result private constructor(
    val success: Boolean,
    val msg: String,
    val hasCallback: Boolean,
    val imagePath: String
) {
    constructor(success: Boolean, msg: String, hasCallback: Boolean) : this(success, msg, hasCallback, "")
    constructor(success: Boolean, imagePath: String) : this(success, "", false, imagePath)
    constructor(success: Boolean, hasCallback: Boolean) : this(success, "", hasCallback, "")
}
