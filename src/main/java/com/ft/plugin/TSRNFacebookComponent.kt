/*
 * Connects the Facebook SDK to the app's component system and exposes a React package for it.
 * initApplication creates the shared AppEventsLogger, and onResume marks the app as active.
 * onActivityResult passes results to the Facebook login and share helpers. The two logEvent
 * overloads write through the logger that initApplication created.
 */
package com.ft.plugin

import android.content.Intent
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.router.utils.SystemPropUtils

class TSRNFacebookComponent: OverseasAdServiceComponent(), ReactBundleProtocol {
    /**
     * Stays null until initApplication runs, and only this class can assign it.
     */
    var appEventsLogger: AppEventsLogger? = null
        private set

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        Debugger.info("onActivityResult, resultcode=" + resultCode, "facebook");
        // Auth gets the result before share. Both receive every result, whatever the request code.
        FacebookAuth.getInstance().onActivityResult(requestCode, resultCode, data)
        FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    override fun initApplication(params: Params) {
        // The Facebook SDK debug output and app-event logging turn on only when this system
        // property reads exactly "1".
        if ("1" == SystemPropUtils.getProp("debug.ft.open.ftad.log")) {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        }
        appEventsLogger = AppEventsLogger.newLogger(application)
    }

    override fun onResume() {
        AppEventsLogger.activateApp(application);
    }
    override fun getReactPackage(): Any {
        return TSRNFacebookPackage()
    }

    override fun bundleName(): String? {
        return null;
    }
    override fun moduleName(): String {
        return "TSRNFacebookComponent"
    }

    /**
     * Does nothing while appEventsLogger is null, so events sent before initApplication are
     * dropped.
     */
    fun logEvent(event:String,valueToSum:Double,bundle:Bundle?) {
        appEventsLogger?.logEvent(event,valueToSum,bundle)
    }

    fun logEvent(event:String,bundle:Bundle?) {
        appEventsLogger?.logEvent(event,bundle)
    }
}
