/*
 * Registers TSRNSysSharePackage with the component system under the module name returned by
 * moduleName, with a null bundle name. Besides a log tag it carries no state.
 */
package com.ft.plugin

import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNSysShareComponent : OverseasAdServiceComponent(), ReactBundleProtocol {

    companion object {
        const val TAG = "TSRNSysShareComponent"
    }

    override fun moduleName(): String {
        return "TSRNAppsflyerComponent"
    }

    override fun getReactPackage(): TSRNSysSharePackage {
        return TSRNSysSharePackage()
    }

    override fun bundleName(): String? {
        return null
    }
}
