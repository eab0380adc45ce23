package com.dratetor.router.extra.gen.component

import sdk.proxy.component.activity.ReactFoundationActivity
import com.dratetor.router.process.initAutowired

/** ReactFoundationActivity is created later (by React or Android): inject(this) there sets these fields. */
@Synchronized
fun initAutowiredReactFoundationActivity() {
    initAutowired(
        "reactHelperProtocol;codePushProtocol;multiBundleProtocol;foundationComponent",
        ReactFoundationActivity::class.java,
        "com.dratetor.router.protocol.function.react.ReactHelperProtocol;com.dratetor.router.protocol.function.react.ReactCodePushProtocol;com.dratetor.multibundle.protocol.MultiBundleProtocol;sdk.proxy.component.FoundationComponent"
    )
}
