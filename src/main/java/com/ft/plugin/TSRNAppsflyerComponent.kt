/*
 * Plugs AppsFlyer into the host's ad-service component lifecycle and supplies the React Native
 * package that holds the bridge module. initApplication first initializes the SDK with the
 * "appkey" parameter and then starts it. The conversion and attribution callbacks and the start
 * result are only written to the debug log. onCreate does nothing beyond logging. As a
 * ReactBundleProtocol it reports its TAG as the module name and returns no bundle name.
 */
package com.ft.plugin

import android.app.Activity
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class TSRNAppsflyerComponent : OverseasAdServiceComponent(), ReactBundleProtocol {


    companion object {
        val TAG = "TSRNAppsflyerComponent"


        val PARAMETERS = arrayOf(
            //将要完成教程
            "will_tutorial_complete_android",
            //将要流失
            "will_churn_android",
            //将要付费
            "will_spend_android"
        )

    }


    /**
     * 预发布状态下开启 AppsFlyer 调试日志
     */
    fun afterInit() {
        // Debug logging follows the pre-release flag from ProxyPool, so SDK logs are on only while
        // isPreStatus is true.
        AppsFlyerLib.getInstance().setDebugLog(ProxyPool.getInstance().isPreStatus)
    }

    override fun initApplication(params: Params) {
        Debugger.info("appsflyer initApplication  $params")
        // The SDK must be initialized before start is called. Both calls receive the same "appkey"
        // value from params.
        AppsFlyerLib.getInstance().init(params.getString("appkey"), object :AppsFlyerConversionListener{
            // Each conversion and attribution callback only logs what it receives. No data is
            // stored or passed on.
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                Debugger.info("appsflyer init onConversionDataSuccess  $conversionData")
            }

            override fun onConversionDataFail(error: String?) {
                Debugger.info("appsflyer init onConversionDataFail  $error")
            }

            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
                Debugger.info("appsflyer init onAppOpenAttribution  $attributionData")
            }

            override fun onAttributionFailure(error: String?) {
                Debugger.info("appsflyer init onAttributionFailure  $error")
            }

        }, context)
       // A failed start is logged with its code and message and is not thrown or retried.
       AppsFlyerLib.getInstance().start(context,params.getString("appkey"),object :
           AppsFlyerRequestListener {
           override fun onSuccess() {
               Debugger.info("appsflyer onCreate  start onSuccess")

           }

           override fun onError(code: Int, msg: String) {
               Debugger.info("appsflyer onCreate  start onError,code:$code,msg:$msg")
           }

       })

    }

    override fun onCreate(activity: Activity, params: Params) {
        Debugger.info("appsflyer onCreate  $params")
    }

    /**
     * Each call creates a new TSRNAppflyerPackage instance rather than reusing one.
     */
    override fun getReactPackage(): TSRNAppflyerPackage {
        return TSRNAppflyerPackage()
    }

    override fun moduleName(): String {
        return TAG
    }

    override fun bundleName(): String? {
        return null
    }

}
