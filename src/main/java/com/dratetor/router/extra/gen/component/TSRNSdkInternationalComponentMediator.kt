package com.dratetor.router.extra.gen.component

import com.ft.sdk.international.TSRNSdkInternationalComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * Created once, on first access. The component is reached by its protocol (ReactBundleProtocol)
 * and by the account SDK's dock clicks, not by events.
 */
private val tSRNSdkInternationalComponentDelegate = lazy { TSRNSdkInternationalComponent() }

fun getTSRNSdkInternationalComponent() = tSRNSdkInternationalComponentDelegate.value

@Synchronized
fun initTSRNSdkInternationalComponent() {
    initComponent(
        getTSRNSdkInternationalComponent(),
        0,
    )
    adjustComponent(
        getTSRNSdkInternationalComponent(),
        "default",
        ""
    )

    initEvent(
        "",
        getTSRNSdkInternationalComponent()
    )
}
