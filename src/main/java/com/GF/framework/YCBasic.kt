/*
 * Holds a lazily created singleton that, once init() runs, registers one event listener with
 * Proxyer and turns each SDK callback into a JSON event for the game. Most callbacks wrap a code,
 * an obj payload and a msg in a JSONObject, pass it through gameProxyTool.createEvent with an
 * action name, then send the result both through callUnity and through onProxyToGame. initSuccess
 * may store its params in initParams, which sendInitSuccessEvent later reads. The request
 * callbacks hand their parameters and the caller's listener straight to the matching request
 * object.
 */
package com.GF.framework

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.GF.framework.observable.LoginObservable
import com.GF.framework.observer.LoginObserver
import com.GF.framework.request.CheckImprestRequest
import com.GF.framework.request.LoginRequest
import com.GF.framework.request.PushRequest
import com.GF.framework.request.RequestRoleInfoRequest
import com.GF.framework.request.ZhifuRequest
import com.dratetor.event.Observable
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.utils.Params
import com.garlatra.ycsdk.util.YCUtil
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol

/**
 * The private constructor leaves the companion's lazy instance as the only object of this class.
 */
class YCBasic private constructor() {

    companion object {
        /**
         * lazy uses its synchronized mode by default, so concurrent first reads still share one
         * object.
         */
        @JvmStatic
        val instance: YCBasic by lazy { YCBasic() }

        @JvmName("basicInstance")
        fun getInstance(): YCBasic = instance
    }

    /**
     * All three certification callbacks send their event under this one action name.
     */
    private val CERT_ACCOUNT = "doShowRealNameRegister"

    /**
     * Callbacks that use ?. skip sending anything to the game while this is null.
     */
    var gameProxyTool: GameProxyToolProtocol? = null
    var projectTool: ProjectToolProtocol? = null
    var listener: ComponentBasicEventListener? = null
    /**
     * Starts empty and is replaced only when initSuccess receives non-empty params.
     */
    var initParams = Params()

    /**
     * inject(this) runs before the listener is built, and calling init again replaces the listener
     * registered with Proxyer.
     */
    fun init() {
        inject(this)
        listener = object : ComponentBasicEventListener {

            override fun initSuccess(params: Params) {
                // An empty params object keeps the earlier initParams rather than clearing them.
                if (params.size() > 0) {
                    initParams = params
                }

                // When ignoreYCCheck is exactly "1", success is reported at once and no update
                // check runs.
                if ("1" == ProxyPool.instance.projectInfo.ignoreYCCheck) {
                    sendInitSuccessEvent()
                    return
                }

                // The component is looked up by the canonical name of UpdateProtocol, and as?
                // yields null if nothing is registered under that key or it has another type.
                val updateProtocol =
                    ComponentPool.instance.getComponent(UpdateProtocol::class.java.canonicalName
                            ?: "") as? UpdateProtocol
                // Without the update component, only a debug line is logged and the game never
                // receives an init success event.
                if (updateProtocol == null) {
                    Debugger.debug("未勾选强更插件")
                    return
                }
                // Success is deferred until the update check calls updateFinish.
                updateProtocol.checkUpdate(object : CheckUpdateListener {
                    override fun updateFinish() {
                        sendInitSuccessEvent()
                    }
                })
            }

            // Every param except "msg" is copied into obj as a string, and "msg" moves to the top
            // level; params {msg:"timeout", step:2} give code "101", obj {"step":"2"}, msg
            // "timeout".
            override fun initError(params: Params) {
                val jsonEvent = JSONObject()
                val jsonObj = JSONObject()
                if (params.size() > 0) {
                    for ((keyStr, value) in params.maps.entries) {
                        if ("msg" == keyStr)
                            continue
                        jsonObj[keyStr] = value.toString()
                    }
                }
                jsonEvent["code"] = "101"
                jsonEvent["obj"] = jsonObj
                jsonEvent["msg"] = params.getString("msg")
                val errorInit: JSONObject? = gameProxyTool?.createEvent("doInit", jsonEvent)
                gameProxyTool?.callUnity(errorInit.toString())
                gameProxyTool?.onProxyToGame("v2_sdk_init_fail", errorInit ?: "")
            }

            override fun loginSuccess(accountInfo: ChannelInfo) {
                // Login success builds no event here; LoginObservable and LoginObserver handle it.
                Observable.create(LoginObservable(accountInfo)).subscribe(LoginObserver())
            }

            override fun loginFail(msg: String) {
                val jsonEvent = JSONObject()
                jsonEvent["code"] = "101"
                // A JSON message has its "errorMsg" field removed and used as msg, with the
                // remaining fields as obj; {"errorMsg":"bad token","uid":"7"} gives obj
                // {"uid":"7"} and msg "bad token". Any other text is sent unchanged as msg with an
                // empty obj.
                if (YCUtil.isJSON(msg)) {
                    val jsonObject = JSON.parseObject(msg)
                    val errorMsg = jsonObject.remove("errorMsg")
                    jsonEvent["obj"] = jsonObject
                    jsonEvent["msg"] = errorMsg
                } else {
                    jsonEvent["obj"] = JSONObject()
                    jsonEvent["msg"] = msg
                }
                val errLogin = gameProxyTool?.createEvent("doLogin", jsonEvent)
                gameProxyTool?.callUnity(errLogin.toString())
                gameProxyTool?.onProxyToGame("v2_sdk_login_fail", errLogin ?: "")
            }

            override fun logout() {
                val jsonEvent = JSONObject()
                jsonEvent["code"] = "100"
                jsonEvent["obj"] = JSONObject()
                jsonEvent["msg"] = ""
                val jsonEvent2 = gameProxyTool?.createEvent("doLogout", jsonEvent)
                gameProxyTool?.callUnity(jsonEvent2.toString())
                // Unlike init and login, the onProxyToGame side gets an empty string rather than
                // the built event.
                gameProxyTool?.onProxyToGame("event_logout_finish", "")
            }

            // zhifuSuccess and zhifuFail differ only in code, 100 against 101.
            override fun zhifuSuccess(info: PurchaseInfo) {
                val jsonEvent = JSONObject()
                jsonEvent["code"] = "100"
                jsonEvent["obj"] = info.objJson
                jsonEvent["msg"] = info.msg
                val jsonEvent2 = gameProxyTool?.createEvent("doPay", jsonEvent)
                gameProxyTool?.callUnity(jsonEvent2.toString())
                // Both outcomes report "event_cash_finish" with an empty payload, so this channel
                // does not tell success from failure.
                gameProxyTool?.onProxyToGame("event_cash_finish", "")
            }

            override fun zhifuFail(info: PurchaseInfo) {
                val jsonEvent = JSONObject()
                jsonEvent["code"] = "101"
                jsonEvent["obj"] = info.objJson
                jsonEvent["msg"] = info.msg
                val jsonEvent2 = gameProxyTool?.createEvent("doPay", jsonEvent)
                gameProxyTool?.callUnity(jsonEvent2.toString())
                gameProxyTool?.onProxyToGame("event_cash_finish", "")
            }

            override fun exitGame() {
                // With enterType 1 the exit event goes to the game only through callUnity; with
                // any other value a dialog built from ProxyPool strings asks first.
                if (ProxyPool.instance.projectInfo.enterType == 1) {
                    val jsonEvent = JSONObject()
                    jsonEvent["code"] = "100"
                    jsonEvent["obj"] = JSONObject()
                    jsonEvent["msg"] = ""
                    val jsonEvent2 = gameProxyTool!!.createEvent("doExit", jsonEvent)
                    val exit = jsonEvent2.toJSONString()
                    gameProxyTool!!.callUnity(exit)
                } else {
                    val title = ProxyPool.instance.getString("exit_title")
                    val message = ProxyPool.instance.getString("exit_message")
                    val confirm = ProxyPool.instance.getString("exit_confirm")
                    val cancel = ProxyPool.instance.getString("exit_cancel")
                    BaseDialog.Builder(ProxyPool.instance.context)
                        .setTitle(title).setMessage(message)
                        .setPositiveButton(confirm) { _, _ ->
                            projectTool?.exitGame()
                        }
                        .setNegativeButton(cancel) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        }
                        .create().show()
                }
            }

            // The three certification callbacks differ only in code and state value: nonage sends
            // 201 and "2", adult 200 and "1", young 202 and "0".
            override fun onCertSuccessNonage() {
                val jsonNonage = JSONObject()
                jsonNonage["code"] = "201"
                jsonNonage["obj"] = JSONObject()
                jsonNonage["msg"] = ""
                // Copying the mutable property into a local lets the null check smart-cast, so
                // both calls use the same non-null object.
                val proxyTool = gameProxyTool
                if (proxyTool != null) {
                    proxyTool.callUnity(
                        proxyTool.createEvent(CERT_ACCOUNT, jsonNonage).toString()
                    )
                    proxyTool.onProxyToGame(
                        "send_certificate_state",
                        proxyTool.createEventWithSuccess("send_certificate_state", "2", "")
                    )
                }
            }

            override fun onCertSuccessAdult() {
                val jsonNonage = JSONObject()
                jsonNonage["code"] = "200"
                jsonNonage["obj"] = JSONObject()
                jsonNonage["msg"] = ""
                val proxyTool = gameProxyTool
                if (proxyTool != null) {
                    proxyTool.callUnity(
                        proxyTool.createEvent(CERT_ACCOUNT, jsonNonage).toString()
                    )
                    proxyTool.onProxyToGame(
                        "send_certificate_state",
                        proxyTool.createEventWithSuccess("send_certificate_state", "1", "")
                    )
                }
            }

            override fun onCertSuccessYoung() {
                val jsonNonage = JSONObject()
                jsonNonage["code"] = "202"
                jsonNonage["obj"] = JSONObject()
                jsonNonage["msg"] = ""
                val proxyTool = gameProxyTool
                if (proxyTool != null) {
                    proxyTool.callUnity(
                        proxyTool.createEvent(CERT_ACCOUNT, jsonNonage).toString()
                    )
                    proxyTool.onProxyToGame(
                        "send_certificate_state",
                        proxyTool.createEventWithSuccess("send_certificate_state", "0", "")
                    )
                }
            }

            // These request callbacks forward their arguments unchanged to the matching request
            // object.
            override fun loginRequest(params: Map<String, String>, listener: RequestListener) {
                LoginRequest.request(params, listener)
            }

            override fun payRequest(params: Map<String, String>, listener: RequestListener) {
                ZhifuRequest.request(params, listener)
            }

            override fun registerPush(token: String) {
                PushRequest.request(token)
            }

            override fun roleInfoRequest(uid: String, listener: RequestListener) {
                RequestRoleInfoRequest.request(uid, listener)
            }

            override fun checkImprestRequest(params: Map<String, String>, listener: RequestListener) {
                // The params are copied into a new mutable map, so the map passed to
                // CheckImprestRequest is not the caller's map.
                val imprestParams = mutableMapOf<String, String>()
                imprestParams.putAll(params)
                CheckImprestRequest.request(imprestParams, listener)
            }
        }
        // listener was assigned just above, so !! cannot fail here.
        Proxyer.instance.setComponentBasicEventListener(listener!!)
    }


    /**
     * Builds the init success event from the device identifier and initParams, records it with
     * Proxyer, then sends it to the game.
     */
    private fun sendInitSuccessEvent() {
        val jsonEvent = JSONObject()
        val jsonObject = JSONObject()
        jsonObject["omCode"] = Proxyer.instance.imei
        if (initParams.size() > 0) {
            // Values are stored as strings after omCode is set, so an initParams key named
            // "omCode" overwrites the identifier.
            initParams.maps.forEach {
                jsonObject[it.key] = it.value.toString()
            }
        }
        jsonEvent["code"] = "100"
        jsonEvent["obj"] = jsonObject
        jsonEvent["msg"] = "initSdk_Success"
        val success = gameProxyTool?.createEvent("doInit", jsonEvent)
        // Proxyer receives the success event before the game does.
        Proxyer.instance.initSuccessParams(success!!)
        gameProxyTool?.callUnity(success.toString())
        gameProxyTool?.onProxyToGame("v2_sdk_init_finish", success)

    }

}
