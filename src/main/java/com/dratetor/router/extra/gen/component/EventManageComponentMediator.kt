/*
 * Keeps one EventManageComponent, built lazily when first requested, and hands it to the router's
 * initComponent and then adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.EventManageComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val eventManageComponentDelegate = lazy { EventManageComponent() }

fun getEventManageComponent() = eventManageComponentDelegate.value

@Synchronized
fun initEventManageComponent() {
    initComponent(
        getEventManageComponent(),
        0
    )
    adjustComponent(
        getEventManageComponent(),
        "default",
        ""
    )
}
