/*
 * Holds one account's login strings, each starting as an empty string. Assigning ext also parses
 * it as JSON and copies its access_token and refresh_token values into accessToken and
 * refreshToken. clearAll empties every field, and toString prints them all.
 */
package com.dratetor.router.model

import bjm.fastjson.JSON

class AccountInfo {
    var uid = ""
    var passport = ""
    var token = ""
    var rzType = ""
    var accessToken = ""
    var refreshToken = ""
    var notifyUrl = ""
    var operator = ""
    var loginType = ""
    var ext = ""
        set(value) {
            field = value
            try {
                if (value.isNotEmpty()) {
                    val json = JSON.parseObject(value)
                    accessToken = json.getString("access_token") ?: ""
                    refreshToken = json.getString("refresh_token") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    fun clearAll() {
        uid = ""
        passport = ""
        token = ""
        rzType = ""
        // Setting ext to "" does not clear the tokens, so the next two lines must reset them.
        ext = ""
        accessToken = ""
        refreshToken = ""
        notifyUrl = ""
        operator = ""
        loginType = ""
    }

    override fun toString(): String {
        return "AccountInfo(uid='$uid', passport='$passport', token='$token', rzType='$rzType', accessToken='$accessToken', refreshToken='$refreshToken', notifyUrl='$notifyUrl', operator='$operator', loginType='$loginType', ext='$ext')"
    }
}
