package com.garlatra.ycsdk.util

import org.json.JSONException
import org.json.JSONObject

object YCUtil {
    /** Whether [text] is a JSON object. */
    @JvmStatic
    fun isJSON(text: String?): Boolean = try {
        text != null && JSONObject(text).let { true }
    } catch (e: JSONException) {
        false
    }
}
