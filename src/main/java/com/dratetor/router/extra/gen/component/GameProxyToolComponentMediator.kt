/*
 * Keeps one GameProxyToolComponent, made lazily, and registers it through initComponent and
 * adjustComponent. A second synchronized entry passes the same instance to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.GameProxyToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initAutowired

private val gameProxyToolComponentDelegate = lazy { GameProxyToolComponent() }

fun getGameProxyToolComponent() = gameProxyToolComponentDelegate.value

@Synchronized
fun initGameProxyToolComponent() {
    initComponent(
        getGameProxyToolComponent(),
        0
    )
    adjustComponent(
        getGameProxyToolComponent(),
        "default",
        ""
    )
}

@Synchronized
fun initAutowiredGameProxyToolComponent() {
    // Both lists are empty, so no field of this component is named for injection here.
    initAutowired(
        "",
        getGameProxyToolComponent(),
        ""
    )
}
