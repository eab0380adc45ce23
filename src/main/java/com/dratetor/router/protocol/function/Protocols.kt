package com.dratetor.router.protocol.function

import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.model.ZhifuInfo

/** An error and event monitor of the maker's. */
interface IntelligentProtocol {
    fun setError(info: String)
    fun setPushParams(params: Map<String, Any>)
    fun gameEventToSDK(json: String)
    fun gameSetValue(key: String, value: String)
    fun gameGetValue(key: String, value: String)
}

interface NktProtocol {
    fun sendErrorMessage(msg: String)
    fun sendGameEventInfo(json: String)
}

interface PermissionProtocol {
    fun hasSelfPermissions(permissions: Array<String>): Boolean
}

interface ObbProtocol {
    fun checkObb()
    fun setPublicKey(publicKey: String)
}

interface UpdateProtocol {
    fun checkUpdate(listener: CheckUpdateListener)
}

enum class CloudEventType { SEND, SET }

interface MicroCloudProtocol {
    fun sendDataToMicroClient(type: CloudEventType, json: String): Boolean
}

interface YybMicroCloudProtocol {
    fun sendDataToMicroClient(type: CloudEventType, json: String): Boolean
}

/** The company channel: its payment of an order and its account uid. */
interface HwyProtocol {
    fun hwyPay(info: ZhifuInfo)
    fun uid(): String?
}

/** Marker: a share component is present. */
interface ShareProtocol
