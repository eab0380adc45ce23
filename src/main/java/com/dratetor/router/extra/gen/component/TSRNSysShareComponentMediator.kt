/*
 * Creates the TSRNSysShareComponent on first access and registers it with the router through
 * initComponent and adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNSysShareComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * TSRNSysShareComponentMediator: the system share package for JS.
 */
private val tSRNSysShareComponentDelegate = lazy { TSRNSysShareComponent() }

fun getTSRNSysShareComponent() = tSRNSysShareComponentDelegate.value

@Synchronized
fun initTSRNSysShareComponent() {
    initComponent(getTSRNSysShareComponent(), 0)
    adjustComponent(getTSRNSysShareComponent(), "default", "")
    // The event list is empty, so initEvent names none of this component's methods.
    initEvent("", getTSRNSysShareComponent())
}
