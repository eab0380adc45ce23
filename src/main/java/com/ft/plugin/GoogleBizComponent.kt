/*
 * An overseas ad-service component that also supplies GoogleBizPackage to React and gives no
 * bundle name. At application init it starts the GAID task through GoogleAdUtils, using the
 * component's context.
 */
package com.ft.plugin

import com.ft.plugin.utils.GoogleAdUtils
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

/**
 * android端google包含的服务:目前只有广告;最后放在bundle中
 */
class GoogleBizComponent : OverseasAdServiceComponent(), ReactBundleProtocol {
    override fun moduleName(): String {
        return "GoogleBizComponent"
    }

    override fun getReactPackage(): GoogleBizPackage {
        return GoogleBizPackage()
    }

    override fun bundleName(): String? {
        return null;
    }

    override fun initApplication(params: Params) {
        GoogleAdUtils.initGAIDTask(context)
    }

    companion object {
        const val TAG = "GoogleBizComponent"
    }
}
