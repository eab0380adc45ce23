/*
 * Keeps a single SpToolComponent, created on the first getSpToolComponent call, and passes it to
 * initComponent and adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.SpToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val spToolComponentDelegate = lazy { SpToolComponent() }

fun getSpToolComponent() = spToolComponentDelegate.value

@Synchronized
fun initSpToolComponent() {
    initComponent(
        getSpToolComponent(),
        0
    )
    adjustComponent(
        getSpToolComponent(),
        "default",
        ""
    )
}
