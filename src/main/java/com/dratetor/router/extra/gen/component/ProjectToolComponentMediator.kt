/*
 * Keeps one ProjectToolComponent, made on first use, and registers it with the router. A separate
 * call names four of its fields for injection.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.ProjectToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initAutowired

private val projectToolComponentDelegate = lazy { ProjectToolComponent() }

fun getProjectToolComponent() = projectToolComponentDelegate.value

@Synchronized
fun initProjectToolComponent() {
    initComponent(
        getProjectToolComponent(),
        0
    )
    adjustComponent(
        getProjectToolComponent(),
        "default",
        ""
    )
}

@Synchronized
fun initAutowiredProjectToolComponent() {
    // The names pair with the types by position: fileTool with FileToolProtocol, appTool with
    // AppToolProtocol, spTool with SPToolProtocol and stringTool with StringToolProtocol. Any new
    // field needs its type at the same index.
    initAutowired(
        "fileTool;appTool;spTool;stringTool",
        getProjectToolComponent(),
        "sdk.proxy.protocol.FileToolProtocol;sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.SPToolProtocol;sdk.proxy.protocol.StringToolProtocol"
    )
}
