/*
 * Keeps one AppToolComponent, made on first use, and registers it through initComponent and
 * adjustComponent. A second entry point passes the same instance to initAutowired with empty
 * lists.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.AppToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initAutowired

private val appToolComponentDelegate = lazy { AppToolComponent() }

fun getAppToolComponent() = appToolComponentDelegate.value

@Synchronized
fun initAppToolComponent() {
    initComponent(
        getAppToolComponent(),
        0
    )
    adjustComponent(
        getAppToolComponent(),
        "default",
        ""
    )
}

@Synchronized
fun initAutowiredAppToolComponent() {
    initAutowired(
        "",
        getAppToolComponent(),
        ""
    )
}
