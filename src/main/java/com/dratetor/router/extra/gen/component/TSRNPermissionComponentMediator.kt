/*
 * Creates the TSRNPermissionComponent once, registers it with initComponent and adjustComponent,
 * and then binds two permission events to it.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.permission.TSRNPermissionComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * TSRNPermissionComponentMediator: the game's runtime permissions; also the NewPermissionProtocol.
 */
private val tSRNPermissionComponentDelegate = lazy { TSRNPermissionComponent() }

fun getTSRNPermissionComponent() = tSRNPermissionComponentDelegate.value

@Synchronized
fun initTSRNPermissionComponent() {
    initComponent(getTSRNPermissionComponent(), 0)
    adjustComponent(getTSRNPermissionComponent(), "default", "")
    // doRequestPermissions and doHasSelfPermissions each map to the method of the same name. Each
    // method takes one Params argument named params. The entries are separated by a backtick.
    initEvent("doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;", getTSRNPermissionComponent())
}
