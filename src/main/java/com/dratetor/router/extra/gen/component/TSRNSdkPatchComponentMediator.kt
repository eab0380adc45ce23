package com.dratetor.router.extra.gen.component

import com.ft.sdk.patch.TSRNSdkPatchComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * Created once, on first access. The component is reached by its protocols
 * (ReactCodePushProtocol, ReactBundleProtocol), not by events.
 */
private val tSRNSdkPatchComponentDelegate = lazy { TSRNSdkPatchComponent() }

fun getTSRNSdkPatchComponent() = tSRNSdkPatchComponentDelegate.value

@Synchronized
fun initTSRNSdkPatchComponent() {
    initComponent(
        getTSRNSdkPatchComponent(),
        0,
    )
    adjustComponent(
        getTSRNSdkPatchComponent(),
        "default",
        ""
    )

    initEvent(
        "",
        getTSRNSdkPatchComponent()
    )
}
