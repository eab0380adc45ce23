/*
 * An extend-service component that supplies GooglePayPackage to React and gives no bundle name. At
 * application init it reads the "currency" param, with "p1" as the default argument, logs it, and
 * stores it.
 */
package com.ft.plugin

import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

/**
 * android端google包含的服务:支付;最后放在bundle中
 */
class GooglePayComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun moduleName(): String {
        return "GooglePayComponent"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): Any {
        return GooglePayPackage()
    }

    override fun initApplication(params: Params) {
        val currency = params.getString("currency","p1")
        Debugger.info("GooglePay|Currency = $currency")
        // currencyCode is set on AppInfoData itself, not on an instance, so any later assignment
        // replaces this value.
        AppInfoData.currencyCode = currency
    }

}
