/*
 * Keeps one TSRNBatteryComponent, created lazily, and registers it with the router. It then binds
 * a single event to it.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNBatteryComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * TSRNBatteryComponentMediator: the game's "BatteryLevel" value.
 */
private val tSRNBatteryComponentDelegate = lazy { TSRNBatteryComponent() }

fun getTSRNBatteryComponent() = tSRNBatteryComponentDelegate.value

@Synchronized
fun initTSRNBatteryComponent() {
    initComponent(getTSRNBatteryComponent(), 0)
    adjustComponent(getTSRNBatteryComponent(), "default", "")
    // The BatteryLevel event maps to getBatteryLevel. Its type and name fields are empty, so the
    // method takes no argument.
    initEvent("BatteryLevel;getBatteryLevel;;0;DEFAULT;;", getTSRNBatteryComponent())
}
