package com.dratetor.router.extra.gen.component

import sdk.proxy.component.react.module.EventModule
import com.dratetor.router.process.initAutowired

/** EventModule is created later (by React or Android): inject(this) there sets these fields. */
@Synchronized
fun initAutowiredEventModule() {
    initAutowired(
        "gameProxyToolProtocol",
        EventModule::class.java,
        "sdk.proxy.protocol.GameProxyToolProtocol"
    )
}
