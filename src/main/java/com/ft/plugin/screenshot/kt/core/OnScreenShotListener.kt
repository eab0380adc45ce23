package com.ft.plugin.screenshot.kt.core

/** Told of a new screenshot's path, or why the latest media change was not one. */
interface OnScreenShotListener {
    fun onScreenShot(imagePath: String)
    fun onReceiveScreenShotFailure(msg: String)
}
