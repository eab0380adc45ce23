package com.dratetor.router.listener

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params

interface BasicEventListener {
    fun onEventHandler(args: Any?): Any
}

interface CheckVersionListener {
    fun callback(url: String)
}

interface CheckUpdateListener {
    fun updateFinish()
}

/** Answers of a request made to the maker's server for a channel. */
interface RequestListener {
    fun onSuccess(result: String)
    fun onFail(msg: String)
}

/** Told of every event the router hands to the game. */
interface GlobalListener {
    fun onEvent(eventName: String, data: String)
}

/**
 * The game's side of the channel flow: init, login, pay, logout, exit and real-name results.
 */
interface ComponentBasicEventListener {
    fun initSuccess(params: Params)
    fun initError(params: Params)
    fun loginSuccess(info: ChannelInfo)
    fun loginFail(msg: String)
    fun logout()
    fun zhifuSuccess(info: PurchaseInfo)
    fun zhifuFail(info: PurchaseInfo)
    fun exitGame()
    fun onCertSuccessAdult()
    fun onCertSuccessYoung()
    fun onCertSuccessNonage()
    fun loginRequest(params: Map<String, String>, listener: RequestListener)
    fun payRequest(params: Map<String, String>, listener: RequestListener)
    fun roleInfoRequest(uid: String, listener: RequestListener)
    fun registerPush(token: String)
    fun checkImprestRequest(params: Map<String, String>, listener: RequestListener)
}
