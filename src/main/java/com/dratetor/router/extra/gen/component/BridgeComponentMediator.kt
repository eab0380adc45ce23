package com.dratetor.router.extra.gen.component

import com.ft.plugin.BridgeComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * BridgeComponentMediator: the JS bridge (events to JS, the bridge package) and the account migration at start.
 */
private val bridgeComponentDelegate = lazy { BridgeComponent() }

internal fun getBridgeComponent() = bridgeComponentDelegate.value

@Synchronized
fun initBridgeComponent() {
    initComponent(getBridgeComponent(), 0)
    adjustComponent(getBridgeComponent(), "default", "")
    initEvent("", getBridgeComponent())
}
