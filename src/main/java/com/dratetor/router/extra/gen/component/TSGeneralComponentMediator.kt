/*
 * Creates the TSGeneralComponent once and registers it through initComponent and adjustComponent.
 * initEvent receives an empty event list.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.component.TSGeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * TSGeneralComponentMediator: saves files to DCIM; its permission answer comes through the lifecycle.
 */
private val tSGeneralComponentDelegate = lazy { TSGeneralComponent() }

fun getTSGeneralComponent() = tSGeneralComponentDelegate.value

@Synchronized
fun initTSGeneralComponent() {
    initComponent(getTSGeneralComponent(), 0)
    adjustComponent(getTSGeneralComponent(), "default", "")
    // The empty string holds no entries, so no event names one of this component's methods here.
    initEvent("", getTSGeneralComponent())
}
