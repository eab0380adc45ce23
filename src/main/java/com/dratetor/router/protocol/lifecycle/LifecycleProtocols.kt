/*
 * Declares four callback sets: Application callbacks, Activity callbacks, the SDK flow steps a
 * component takes part in (init, activity creation, login, payment, role creation, entering the
 * game, level change), and EventManageProtocol, through which a channel reports init, login,
 * payment, logout, real-name, push and exit results back. Request parameters travel as maps, and
 * server answers as fastjson JSONObjects.
 */
package com.dratetor.router.protocol.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import bjm.fastjson.JSONObject
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params
import java.util.HashMap

interface ApplicationLifecycleProtocol {
    fun attachBaseContext(context: Context)
    fun onTrimMemory(level: Int)
    fun onLowMemory()
    fun onTerminate()
    fun onApplicationConfigurationChanged(newConfig: Configuration)
}

interface ActivityLifecycleProtocol {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
    fun onNewIntent(intent: Intent)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    fun onConfigurationChanged(newConfig: Configuration)
    fun onBackPressed()
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onRestart()
    fun onDestroy()
}

interface ComponentLifecycleProtocol {
    fun init(params: Params)
    fun initSuccessParams(objJson: JSONObject)
    fun onCreate(activity: Activity, params: Params)
    fun sdkLoginFinish(info: ChannelInfo)
    /**
     * The parameter is a mutable HashMap, so an implementer can add or change the login request's
     * entries in place; zhifuRequestParams takes the payment request's entries the same way.
     */
    fun loginRequestParams(params: HashMap<String, String>)
    fun loginSuccessParams(objJson: JSONObject)
    fun zhifuRequestParams(params: HashMap<String, String>)
    fun createRole(params: Params)
    fun enterGame(params: Params)
    fun levelChange(params: Params)

    fun zhifuFinish(info: PurchaseInfo)
}

/** What a channel reports back: init, login, pay, logout, real-name and push results. */
interface EventManageProtocol {
    fun login(info: ChannelInfo)
    /**
     * Unlike login(info), which only hands over a result, these request calls take a read-only Map
     * and deliver the answer through the RequestListener instead of a return value.
     */
    fun loginRequest(params: Map<String, String>, listener: RequestListener)
    fun roleInfoRequest(uid: String, listener: RequestListener)
    fun zhifuFinish(info: PurchaseInfo, flag: Boolean)
    fun zhifuRequest(params: Map<String, String>, listener: RequestListener)
    fun logoutWithoutNotifyGame()
    fun logout()
    fun initFinish(params: Params, status: Boolean)
    fun certAuth(status: AuthStatus)
    fun registerPush(token: String)
    fun exitGame()
}
