package com.dratetor.router.extra.gen.component

import sdk.proxy.component.react.module.DeviceInfoModule
import com.dratetor.router.process.initAutowired

/** DeviceInfoModule is created later (by React or Android): inject(this) there sets these fields. */
@Synchronized
fun initAutowiredDeviceInfoModule() {
    initAutowired(
        "appTool;screenTool",
        DeviceInfoModule::class.java,
        "sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.ScreenToolProtocol"
    )
}
