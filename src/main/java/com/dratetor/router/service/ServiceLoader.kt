/*
 * Runs the generated component initializers at startup and forwards named events to
 * ComponentEventHelper inside an error boundary. init calls every imported init function once, in
 * a fixed order: all plain component initializers first, then all initAutowired ones. It takes the
 * companion object's lock, so two threads calling it run one after the other rather than
 * interleaved. It keeps no flag, so a second call runs the whole list again. eventHandler does not
 * depend on init in this code; it turns any Throwable from the helper into an error report and an
 * empty-string result.
 */
package com.dratetor.router.service

import com.dratetor.router.core.Util
import com.dratetor.router.extra.gen.component.initAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredDeviceInfoModule
import com.dratetor.router.extra.gen.component.initAutowiredEventModule
import com.dratetor.router.extra.gen.component.initAutowiredFileToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredFoundationComponent
import com.dratetor.router.extra.gen.component.initAutowiredFoundationModule
import com.dratetor.router.extra.gen.component.initAutowiredGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredInternationalChannelComponent
import com.dratetor.router.extra.gen.component.initAutowiredLoginObservable
import com.dratetor.router.extra.gen.component.initAutowiredLoginObserver
import com.dratetor.router.extra.gen.component.initAutowiredProjectToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredReactFoundationActivity
import com.dratetor.router.extra.gen.component.initAutowiredRnComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredScreenShotComponent
import com.dratetor.router.extra.gen.component.initAutowiredTSRNCollectComponent
import com.dratetor.router.extra.gen.component.initAutowiredUniversalComponent
import com.dratetor.router.extra.gen.component.initAutowiredYCBasic
import com.dratetor.router.extra.gen.component.initAutowiredZhifuObservable
import com.dratetor.router.extra.gen.component.initBridgeComponent
import com.dratetor.router.extra.gen.component.initChannelToolComponent
import com.dratetor.router.extra.gen.component.initCheckToolComponent
import com.dratetor.router.extra.gen.component.initCocos2dComponent
import com.dratetor.router.extra.gen.component.initDiskToolComponent
import com.dratetor.router.extra.gen.component.initEventManageComponent
import com.dratetor.router.extra.gen.component.initFileToolComponent
import com.dratetor.router.extra.gen.component.initFoundationComponent
import com.dratetor.router.extra.gen.component.initGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initGetInformationComponent
import com.dratetor.router.extra.gen.component.initGooglePayComponent
import com.dratetor.router.extra.gen.component.initGoogleBizComponent
import com.dratetor.router.extra.gen.component.initImageComponent
import com.dratetor.router.extra.gen.component.initInternationalChannelComponent
import com.dratetor.router.extra.gen.component.initMicroToolComponent
import com.dratetor.router.extra.gen.component.initObbDownloaderComponent
import com.dratetor.router.extra.gen.component.initProjectToolComponent
import com.dratetor.router.extra.gen.component.initReflectToolComponent
import com.dratetor.router.extra.gen.component.initRnComponent
import com.dratetor.router.extra.gen.component.initRnFcmComponent
import com.dratetor.router.extra.gen.component.initRnGetInformationComponent
import com.dratetor.router.extra.gen.component.initScreenShotComponent
import com.dratetor.router.extra.gen.component.initScreenToolComponent
import com.dratetor.router.extra.gen.component.initSpToolComponent
import com.dratetor.router.extra.gen.component.initSplashComponent
import com.dratetor.router.extra.gen.component.initStringToolComponent
import com.dratetor.router.extra.gen.component.initTSGeneralComponent
import com.dratetor.router.extra.gen.component.initTSRNAppsflyerComponent
import com.dratetor.router.extra.gen.component.initTSRNBatteryComponent
import com.dratetor.router.extra.gen.component.initTSRNCollectComponent
import com.dratetor.router.extra.gen.component.initTSRNConsoleReportComponent
import com.dratetor.router.extra.gen.component.initTSRNFacebookComponent
import com.dratetor.router.extra.gen.component.initTSRNFirebaseComponent
import com.dratetor.router.extra.gen.component.initTSRNPermissionComponent
import com.dratetor.router.extra.gen.component.initTSRNSdkInternationalComponent
import com.dratetor.router.extra.gen.component.initTSRNSdkPatchComponent
import com.dratetor.router.extra.gen.component.initTSRNSysShareComponent
import com.dratetor.router.extra.gen.component.initTSRNSystemToolsComponent
import com.dratetor.router.extra.gen.component.initUniversalComponent
import com.dratetor.router.extra.gen.component.initXmlToJsonComponent
import com.dratetor.router.extra.gen.component.initYcComponent
import com.dratetor.router.helper.ComponentEventHelper

/**
 * The private constructor means no instance is ever made; callers use only the companion's static
 * members.
 */
class ServiceLoader private constructor() {

    companion object {
        private const val TAG = "ServiceLoader"

        /**
         * 初始化内部模块
         */
        @JvmStatic
        @Synchronized
        fun init() {
            // Plain component initializers run first, and they run in the order written here.
            // Moving a line changes which components have already been initialized when each later
            // call runs.
            initCocos2dComponent()
            initDiskToolComponent()
            initGoogleBizComponent()
            initXmlToJsonComponent()
            initRnFcmComponent()
            initTSGeneralComponent()
            initTSRNConsoleReportComponent()
            initRnComponent()
            initTSRNCollectComponent()
            initGetInformationComponent()
            initBridgeComponent()
            initFoundationComponent()
            initScreenShotComponent()
            initProjectToolComponent()
            initStringToolComponent()
            initEventManageComponent()
            initTSRNSysShareComponent()
            initAppToolComponent()
            initTSRNBatteryComponent()
            initChannelToolComponent()
            initScreenToolComponent()
            initRnGetInformationComponent()
            initReflectToolComponent()
            initTSRNFacebookComponent()
            initMicroToolComponent()
            initYcComponent()
            initUniversalComponent()
            initTSRNFirebaseComponent()
            initTSRNSdkInternationalComponent()
            initGooglePayComponent()
            initTSRNAppsflyerComponent()
            initSplashComponent()
            initImageComponent()
            initCheckToolComponent()
            initFileToolComponent()
            initTSRNPermissionComponent()
            initTSRNSystemToolsComponent()
            initInternationalChannelComponent()
            initTSRNSdkPatchComponent()
            initObbDownloaderComponent()
            initGameProxyToolComponent()
            initSpToolComponent()
            // From here on only initAutowired functions are called, and each one runs after every
            // plain component initializer above has returned. A new entry belongs in the group
            // that matches its generated function's name, so that this split is kept.
            initAutowiredRnComponent()
            initAutowiredTSRNCollectComponent()
            initAutowiredGetInformationComponent()
            initAutowiredFoundationComponent()
            initAutowiredScreenShotComponent()
            initAutowiredProjectToolComponent()
            initAutowiredAppToolComponent()
            initAutowiredRnGetInformationComponent()
            initAutowiredUniversalComponent()
            initAutowiredFileToolComponent()
            initAutowiredInternationalChannelComponent()
            initAutowiredGameProxyToolComponent()
            initAutowiredLoginObserver()
            initAutowiredLoginObservable()
            initAutowiredYCBasic()
            initAutowiredEventModule()
            initAutowiredZhifuObservable()
            initAutowiredDeviceInfoModule()
            initAutowiredReactFoundationActivity()
            // This is the last call. An exception from any initializer above ends init at that
            // point and reaches the caller uncaught, so the initializers after it in the list
            // would not have run.
            initAutowiredFoundationModule()
        }

        /**
         * Dispatches eventName with params to ComponentEventHelper and returns the helper's result
         * unchanged, including null, whenever the helper completes normally.
         */
        @JvmStatic
        fun eventHandler(eventName: String, params: Any?): Any? {
            // The catch takes Throwable, so Errors as well as Exceptions from the helper are
            // absorbed here and never reach the caller.
            return try {
                ComponentEventHelper.eventHandler(eventName, params)
            } catch (e: Throwable) {
                // On failure, Util.toastError runs first, and then the caught throwable is passed
                // to Util.sendErrorMessageWithNkt. The function then returns an empty string. For
                // example, if the helper throws IllegalStateException, the caller gets "" instead
                // of the exception. A caller therefore sees "" both for a failed dispatch and for
                // a handler that itself returned "".
                Util.toastError()
                Util.sendErrorMessageWithNkt(e)
                ""
            }
        }
    }
}
