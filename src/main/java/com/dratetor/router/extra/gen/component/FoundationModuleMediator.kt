package com.dratetor.router.extra.gen.component

import sdk.proxy.component.react.module.FoundationModule
import com.dratetor.router.process.initAutowired

/** FoundationModule is created later (by React): inject(this) there sets these fields. */
@Synchronized
fun initAutowiredFoundationModule() {
    initAutowired(
        "reactHelperProtocol",
        FoundationModule::class.java,
        "com.dratetor.router.protocol.function.react.ReactHelperProtocol"
    )
}
