package com.dratetor.router.protocol.function

import bjm.fastjson.JSONObject

/** Picks images from the gallery for the game. */
interface ImageProtocol {
    fun openPicker(options: JSONObject)
    fun openMultiPicker(maxCount: String, quality: String, camera: Boolean, value: String)
}
