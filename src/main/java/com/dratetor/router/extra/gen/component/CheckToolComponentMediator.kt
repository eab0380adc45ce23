/*
 * Holds one CheckToolComponent, built lazily on first access, and registers it with the router
 * through initComponent and then adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.CheckToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val checkToolComponentDelegate = lazy { CheckToolComponent() }

fun getCheckToolComponent() = checkToolComponentDelegate.value

@Synchronized
fun initCheckToolComponent() {
    initComponent(
        getCheckToolComponent(),
        0
    )
    adjustComponent(
        getCheckToolComponent(),
        "default",
        ""
    )
}
