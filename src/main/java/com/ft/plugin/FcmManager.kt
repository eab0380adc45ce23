/*
 * Keeps one lazily created shared FcmManager holding a mutable token, plus two string keys.
 */
package com.ft.plugin

/**
 * FCMManager
 */
class FcmManager {

    var token: String = ""

    companion object {
        const val FCM_TAG: String = "push_tag"
        const val FCM_DATA: String = "fcmToken"
        val instance: FcmManager by lazy {
            FcmManager()
        }
    }
}
