/*
 * Holds one StringToolComponent, made on first use, and registers it with the router through
 * initComponent and then adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.StringToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val stringToolComponentDelegate = lazy { StringToolComponent() }

fun getStringToolComponent() = stringToolComponentDelegate.value

@Synchronized
fun initStringToolComponent() {
    initComponent(
        getStringToolComponent(),
        0
    )
    adjustComponent(
        getStringToolComponent(),
        "default",
        ""
    )
}
