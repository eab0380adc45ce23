/*
 * Builds one TSRNAppsflyerComponent on first use and registers it under "appsflyer" with 0 and
 * "default". Its event table has a single entry, and nothing is autowired. Both init functions are
 * top-level @Synchronized and lock the same class.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNAppsflyerComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val tSRNAppsflyerComponentDelegate = lazy { TSRNAppsflyerComponent() }

fun getTSRNAppsflyerComponent() = tSRNAppsflyerComponentDelegate.value


@Synchronized
fun initTSRNAppsflyerComponent() {
    initComponent(
        getTSRNAppsflyerComponent(),
        0,
        "appsflyer",
    )
    adjustComponent(
        getTSRNAppsflyerComponent(),
        "default",
        ""
    )


    // With a single entry, the string needs no backtick separator.
    initEvent(
        "after_doInit;afterInit;;0;DEFAULT;;",
        getTSRNAppsflyerComponent()
    )
}

@Synchronized
fun initAutowiredTSRNAppsflyerComponent() {
    initAutowired(
        "",
        getTSRNAppsflyerComponent(),
        ""
    )
}
