/*
 * Holds a single DiskToolComponent, created on the first getDiskToolComponent call, and registers
 * it through initComponent and adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.DiskToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val diskToolComponentDelegate = lazy { DiskToolComponent() }

fun getDiskToolComponent() = diskToolComponentDelegate.value

@Synchronized
fun initDiskToolComponent() {
    initComponent(
        getDiskToolComponent(),
        0
    )
    adjustComponent(
        getDiskToolComponent(),
        "default",
        ""
    )
}
