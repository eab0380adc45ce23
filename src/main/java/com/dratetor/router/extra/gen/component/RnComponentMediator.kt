package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnComponent

/**
 * The React Native runtime. It is in the "normal" group, so the start after the splash (onCreate)
 * starts the RN application. Its events: the game's control of events and values, and the runtime
 * switches JS sends through EventModule.
 */
private val rnComponentDelegate = lazy { RnComponent() }

fun getRnComponent() = rnComponentDelegate.value

@Synchronized
fun initRnComponent() {
    initComponent(
        getRnComponent(),
        0
    )
    adjustComponent(
        getRnComponent(),
        "normal",
        "React Native runtime"
    )

    initEvent(
        "controllEvent;controllEvent;java.lang.String;0;DEFAULT;json;`" +
                "controllSetValue;controllSetValue;com.dratetor.router.utils.Params;0;DEFAULT;params;`" +
                "controllGetValueBykey;controllGetValueBykey;java.lang.String;0;DEFAULT;key;`" +
                "useRGX;useRGX;java.lang.String;0;DEFAULT;value;`" +
                "useDeveloperSupport;useDeveloperSupport;java.lang.String;0;DEFAULT;value;`" +
                "setDevelopMainModule;setDevelopMainModule;java.lang.String;0;DEFAULT;value;`" +
                "replaceBundles;replaceBundles;java.lang.String;0;DEFAULT;resendEvents;`" +
                "releaseOldReactRootView;releaseOldReactRootView;;0;DEFAULT;;`" +
                "afterInit;afterInit;;0;DEFAULT;;`" +
                "setSDKConfig;setSDKConfig;;0;DEFAULT;isSdkConfig;",
        getRnComponent()
    )
}

@Synchronized
fun initAutowiredRnComponent() {
    initAutowired(
        "codePushProtocol;multiBundleProtocol",
        getRnComponent(),
        "com.dratetor.router.protocol.function.react.ReactCodePushProtocol;com.dratetor.multibundle.protocol.MultiBundleProtocol"
    )
}
