/*
 * Registers TSRNFirebasePackage with the component system under the module name
 * "FirebaseComponent", with a null bundle name. The companion holds a log tag and a list of three
 * parameter names.
 */
package com.ft.plugin

import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNFirebaseComponent: OverseasAdServiceComponent(), ReactBundleProtocol {

    companion object {
        const val TAG = "TSRNFirebaseComponent"
        val PARAMETERS = arrayOf(
                "will_tutorial_complete_android",
                "will_churn_android",
                "will_spend_android"
        )
    }

    override fun moduleName(): String {
        return "FirebaseComponent"
    }

    override fun getReactPackage(): TSRNFirebasePackage {
        return TSRNFirebasePackage()
    }

    override fun bundleName(): String? {
        return null
    }
}
