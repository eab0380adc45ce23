/*
 * Lazily creates one TSRNConsoleReportComponent and registers it with 0 and "default". It has no
 * description, no events and no autowired fields. Both init functions are @Synchronized top-level
 * functions sharing one lock.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNConsoleReportComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val tSRNConsoleReportComponentDelegate = lazy { TSRNConsoleReportComponent() }

fun getTSRNConsoleReportComponent() = tSRNConsoleReportComponentDelegate.value


@Synchronized
fun initTSRNConsoleReportComponent() {
    // No strings follow the 0 here, the same as GetInformationComponent and unlike the other
    // registrations.
    initComponent(
        getTSRNConsoleReportComponent(),
        0,
    )
    adjustComponent(
        getTSRNConsoleReportComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getTSRNConsoleReportComponent()
    )
}

@Synchronized
fun initAutowiredTSRNConsoleReportComponent() {
    initAutowired(
        "",
        getTSRNConsoleReportComponent(),
        ""
    )
}
