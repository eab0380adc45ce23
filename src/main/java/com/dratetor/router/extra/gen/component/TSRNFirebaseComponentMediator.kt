/*
 * Lazily creates one TSRNFirebaseComponent and registers it under "Firebase" with 0 and "default".
 * There are no events and no autowired fields. Both init functions are @Synchronized at top level
 * and share one lock.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNFirebaseComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

/**
 * The default lazy is synchronized, so one instance is shared by all callers.
 */
private val tSRNFirebaseComponentDelegate = lazy { TSRNFirebaseComponent() }

fun getTSRNFirebaseComponent() = tSRNFirebaseComponentDelegate.value


@Synchronized
fun initTSRNFirebaseComponent() {
    initComponent(
        getTSRNFirebaseComponent(),
        0,
        "Firebase",
    )
    adjustComponent(
        getTSRNFirebaseComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getTSRNFirebaseComponent()
    )
}

@Synchronized
fun initAutowiredTSRNFirebaseComponent() {
    initAutowired(
        "",
        getTSRNFirebaseComponent(),
        ""
    )
}
