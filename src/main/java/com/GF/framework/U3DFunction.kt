/*
 * Holds the events that U3DCall runs directly, looked up by exact constant name, with eventData
 * passed as the exec string. Each constant parses what it needs from that string and calls the
 * Proxyer singleton for init, login, logout, exit or the role hooks, and payment goes through an
 * observable. doLogin and doPay do nothing when the fast-click check returns true.
 */
package com.GF.framework

import bjm.fastjson.JSON
import com.GF.framework.observable.ZhifuObservable
import com.GF.framework.observer.ZhifuObserver
import com.dratetor.event.Observable
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool

enum class U3DFunction {
    doInit {
        @Throws(InterruptedException::class)
        override fun exec(json: String) {
            // An init sent with no eventData (YCSDK.init()) is taken as empty data.
            val jsonObject = JSON.parseObject(json.ifEmpty { "{}" })
            // A missing is_preStatus becomes "", and the value reaches ProxyPool before Proxyer
            // init is called.
            val preStatus = jsonObject.getString("is_preStatus")?:""
            Debugger.info("current preStatus: ${"1" == preStatus}")
            ProxyPool.getInstance().setPreStatus(preStatus)
            // The whole parsed object, is_preStatus included, is handed to init as a map.
            Proxyer.getInstance().init(jsonObject as Map<String, Any?>)
        }
    },
    doLogin {
        @Throws(InterruptedException::class)
        override fun exec( json: String) {
            // Login proceeds when the project tool is null or reports no fast click.
            if(ToolHelper.projectTool()?.isFastClick() != true) {
                Proxyer.getInstance().login(null)
            }
        }
    },
    doPay {
        override fun exec(json: String) {
            // Any parse or field error is only logged, so no order starts and U3DCall still fires
            // the after event.
            try {
                if(ToolHelper.projectTool()?.isFastClick() != true) {
                    val jsonObject = JSON.parseObject(json)
                    val info = ZhifuInfo()

                    // Every key missing from the JSON leaves its field as ""; for example, a
                    // message without currency gives currency = "".
                    info.gameCash = jsonObject.getString("cash")?: ""
                    info.gameCallbackInfo = jsonObject.getString("callbackInfo")?: ""
                    info.gameCallbackUrl = jsonObject.getString("callbackUrl")?: ""
                    info.gameCount = jsonObject.getString("count")?: ""
                    info.gameOrderNo = jsonObject.getString("orderNo")?: ""
                    info.gameProductId = jsonObject.getString("productId")?: ""
                    info.gameShopImageName = jsonObject.getString("shopImageName")?: ""
                    info.roleId = jsonObject.getString("roleId")?: ""
                    info.roleName = jsonObject.getString("roleName")?: ""
                    info.roleLevel = jsonObject.getString("roleLevel")?: ""
                    info.serverId = jsonObject.getString("serverId")?: ""
                    info.serverName = jsonObject.getString("serverName")?: ""
                    info.currency = jsonObject.getString("currency")?: ""
                    info.currencyMoney = jsonObject.getString("currencyMoney")?: ""
                    // This field is read from the snake_case key iap_product_name, unlike the
                    // others.
                    info.gameProductName = jsonObject.getString("iap_product_name")?: ""
                    info.gameOldProductId = jsonObject.getString("oldProductId")?: ""

                    Observable.create(ZhifuObservable(info)).subscribe(ZhifuObserver())
                }
            } catch (e: Exception) {
                Debugger.info(e.message.toString())
            }
        }
    },
    doLogout {
        @Throws(InterruptedException::class)
        override fun exec(json: String) {
            Proxyer.getInstance().logout()
        }
    },
    updateRoleInfo {
            override fun exec(json: String) {
                try {
                    // Name must match exactly; any other or missing value does nothing, and a
                    // parse failure is only logged.
                    when(JSON.parseObject(json).getString("Name") ?: "") {
                        "CreateRole" -> Proxyer.getInstance().createRole(null)
                        "statistic_level_event" -> Proxyer.getInstance().levelChange(null)
                        "EnterGame" -> Proxyer.getInstance().enterGame(null)
                    }
                } catch (e: Exception) {
                    Debugger.info(e.message.toString())
                }
            }
    },
    doExit {
        @Throws(InterruptedException::class)
        override fun exec(json: String) {
            Proxyer.getInstance().exitGame()
        }
    },
;
    /**
     * Each constant overrides exec; U3DCall calls it with eventData, which may be empty.
     */
    @Throws(InterruptedException::class)
    abstract fun exec(json: String)

}
