/*
 * Holds one MicroToolComponent, built lazily on first access, and registers it through
 * initComponent and then adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.MicroToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val microToolComponentDelegate = lazy { MicroToolComponent() }

fun getMicroToolComponent() = microToolComponentDelegate.value

@Synchronized
fun initMicroToolComponent() {
    initComponent(
        getMicroToolComponent(),
        0
    )
    adjustComponent(
        getMicroToolComponent(),
        "default",
        ""
    )
}
