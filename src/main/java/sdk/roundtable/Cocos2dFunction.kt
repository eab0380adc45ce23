/*
 * Maps each Cocos2d event name to an enum constant whose exec handles the raw message string,
 * usually by delegating to the Proxyer singleton. Initialization is guarded by the shared
 * InitHelper counter. Login and payment run only when the project tool is present and its
 * fast-click check passes. Statistics also update the shared role info in ProxyPool. The three
 * logout-style constants all make the same logout call.
 */
package sdk.roundtable

import bjm.fastjson.JSON

import com.GF.framework.YCBasic
import com.GF.framework.observable.ZhifuObservable
import com.GF.framework.observer.ZhifuObserver
import com.dratetor.event.Observable
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

enum class Cocos2dFunction {
    init_plugins_lua {
        @Throws(InterruptedException::class)
        override fun exec(msg: String) {
            // Real initialization runs only when the counter is still at or below zero and Proxyer
            // is not yet initialized. The counter is raised before init, so every later call sees
            // a positive count and takes the else branch.
            if(InitHelper.getInstance().getCount() <= 0 && !Proxyer.getInstance().isInit()){
                InitHelper.getInstance().increase()
                val json = JSON.parseObject(msg)
                Proxyer.getInstance().init(json)
            }else{
                // Repeat calls only raise the counter. Once it exceeds the number of current
                // plugins, the counter is reset and the listener gets initSuccess with empty
                // Params. With two plugins, the first call counts 1 and runs init, the second
                // counts 2 (not above 2), and the third counts 3 and reports success.
                InitHelper.getInstance().increase()
                //初始化重复调用，尝试回调初始化成功
                if(InitHelper.getInstance().getCount() > ProxyPool.getInstance().projectInfo.currentPlugins.size){
                    InitHelper.getInstance().reset()
                    YCBasic.getInstance().listener?.initSuccess(Params())
                }
            }
        }
    },

    event_login {
        @Throws(InterruptedException::class)
        override fun exec(msg: String) {
            // Login is skipped entirely when projectTool() returns null or the fast-click check
            // refuses; login is passed null.
            ToolHelper.projectTool()?.run {
                if(!this.isFastClick()){
                    Proxyer.getInstance().login(null)
                }
            }
        }
    },

    event_logout_finish{
        @Throws(InterruptedException::class)
        override fun exec(msg: String) {
            Proxyer.getInstance().logout()
        }
    },
    event_pay{
        override fun exec(msg: String) {
            try {
                // Exceptions from parsing or from starting the payment flow are caught below and
                // only logged, so a malformed message drops the payment.
                ToolHelper.projectTool()?.run {
                    //防止重复点击
                    if(!this.isFastClick()){
                        val json = JSON.parseObject(msg)
                        val zhifuInfo = ZhifuInfo()
                        // Each field falls back to an empty string when its key is absent, so no
                        // ZhifuInfo field set here is null.
                        zhifuInfo.gameCallbackUrl = json.getString("callbackUrl") ?: ""
                        zhifuInfo.gameCash = json.getString("iap_product_price_rmb") ?: ""
                        zhifuInfo.gameYuanbao = json.getString("iap_product_price_yuanbao") ?: ""
                        zhifuInfo.gameProductId = json.getString("iap_product_id") ?: ""
                        zhifuInfo.gameOrderNo = json.getString("iap_product_order_no") ?: ""
                        zhifuInfo.gameCount = json.getString("iap_product_quantity") ?: ""
                        zhifuInfo.gameProductName = json.getString("iap_product_name") ?: ""
                        zhifuInfo.gameCallbackInfo = json.getString("callbackInfo") ?: ""
                        zhifuInfo.serverId = json.getString("iap_sid") ?: ""
                        zhifuInfo.serverName = json.getString("iap_sname") ?: ""
                        zhifuInfo.roleId = json.getString("iap_roleid") ?: ""
                        zhifuInfo.roleName = json.getString("iap_rolename") ?: ""
                        zhifuInfo.roleLevel = json.getString("iap_rolelevel") ?: ""
                        zhifuInfo.currency = json.getString("iap_currency") ?: ""
                        zhifuInfo.currencyMoney = json.getString("iap_currency_money") ?: ""
                        // Each payment gets its own ZhifuObservable wrapping the info and a new
                        // ZhifuObserver subscribed to it.
                        Observable.create(ZhifuObservable(zhifuInfo))
                                .subscribe(ZhifuObserver())
                    }
                }
            }catch (e:Exception){
                Debugger.info(e.message.toString())
            }
        }
    },

    event_statistic{
        override fun exec(msg: String) {
            try {
                // The whole message becomes the Params for whichever handler is picked below, so
                // handlers see every key, Name included.
                val params = Params()
                val json = JSON.parseObject(msg)
                params.setParams(json)
                ToolHelper.stringTool()?.run {
                    // Role level and create time are overwritten only with non-empty values, and
                    // not at all when stringTool() returns null.
                    if(!this.isEmpty(json.getString("statistic_level"))){
                        ProxyPool.getInstance().roleInfo.level = json.getString("statistic_level")
                    }
                }
                ToolHelper.stringTool()?.run {
                    if(!this.isEmpty(json.getString("statistic_time"))){
                        ProxyPool.getInstance().roleInfo.createTime = json.getString("statistic_time")
                    }
                }
                val eventName = json.getString("Name")
                // Any other name, including a missing Name (null), goes to the generic handler
                // under the event_statistic key.
                when(eventName){
                    "statistic_level_event" -> {
                        Proxyer.getInstance().levelChange(params)
                    }
                    "CreateRole" -> {
                        Proxyer.getInstance().createRole(params)
                    }
                    "EnterGame" -> {
                        Proxyer.getInstance().enterGame(params)
                    }
                    else -> {
                        Proxyer.getInstance().eventHandler("event_statistic", params)
                    }
                }
            }catch (e:Exception){
                Debugger.info(e.message.toString())
            }
        }
    },

    event_logout{
        @Throws(InterruptedException::class)
        override fun exec(msg: String) {
            Proxyer.getInstance().logout()
        }
    },
    event_switch_account{
        @Throws(InterruptedException::class)
        override fun exec(msg: String) {
            Proxyer.getInstance().logout()
        }
    }
    ;

    @Throws(InterruptedException::class)
    abstract fun exec(msg: String)
}
