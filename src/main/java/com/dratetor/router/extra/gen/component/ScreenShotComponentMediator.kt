/*
 * Creates the ScreenShotComponent once and registers it with the router. It binds two events to it
 * and, in a separate call, names two of its fields for injection.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.screenshot.kt.ScreenShotComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * ScreenShotComponentMediator: screenshot detection, started and stopped by events; results go to JS.
 */
private val screenShotComponentDelegate = lazy { ScreenShotComponent() }

fun getScreenShotComponent() = screenShotComponentDelegate.value

@Synchronized
fun initScreenShotComponent() {
    initComponent(getScreenShotComponent(), 0)
    adjustComponent(getScreenShotComponent(), "default", "")
    // doSystemScreenShot and closeSystemScreenShot each map to the method of the same name, and
    // neither takes a parameter.
    initEvent("doSystemScreenShot;doSystemScreenShot;;0;DEFAULT;;`closeSystemScreenShot;closeSystemScreenShot;;0;DEFAULT;;", getScreenShotComponent())
}

@Synchronized
fun initAutowiredScreenShotComponent() {
    // The names pair with the types by position: gameProxyToolProtocol with GameProxyToolProtocol,
    // and projectToolProtocol with ProjectToolProtocol.
    initAutowired(
        "gameProxyToolProtocol;projectToolProtocol",
        getScreenShotComponent(),
        "sdk.proxy.protocol.GameProxyToolProtocol;sdk.proxy.protocol.ProjectToolProtocol"
    )
}
