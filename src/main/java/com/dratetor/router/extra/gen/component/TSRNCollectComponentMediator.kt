/*
 * Lazily creates one TSRNCollectComponent and registers it under "collection" with no events. A
 * later call autowires one protocol field. Both init functions take the same file class lock.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNCollectComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val tSRNCollectComponentDelegate = lazy { TSRNCollectComponent() }

fun getTSRNCollectComponent() = tSRNCollectComponentDelegate.value


@Synchronized
fun initTSRNCollectComponent() {
    initComponent(
        getTSRNCollectComponent(),
        Int.MAX_VALUE,
        "collection"
    )
    adjustComponent(
        getTSRNCollectComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getTSRNCollectComponent()
    )
}

@Synchronized
fun initAutowiredTSRNCollectComponent() {
    // One field name with one class name, in the same semicolon-list form used elsewhere.
    initAutowired(
        "hwyProtocol",
        getTSRNCollectComponent(),
        "com.dratetor.router.protocol.function.HwyProtocol"
    )
}
