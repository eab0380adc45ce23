/*
 * Keeps one FileToolComponent and registers it with the router. It also binds one event to it and
 * offers a separate call that passes it to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.FileToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.process.initAutowired

private val fileToolComponentDelegate = lazy { FileToolComponent() }

fun getFileToolComponent() = fileToolComponentDelegate.value

@Synchronized
fun initFileToolComponent() {
    initComponent(
        getFileToolComponent(),
        0
    )
    adjustComponent(
        getFileToolComponent(),
        "default",
        ""
    )

    // The gameInfo event maps to readFile. The type and name fields are empty, so readFile takes
    // no argument.
    initEvent(
        "gameInfo;readFile;;0;DEFAULT;;",
        getFileToolComponent()
    )
}

@Synchronized
fun initAutowiredFileToolComponent() {
    // The field and type lists are empty. The call still goes through getFileToolComponent, so it
    // creates the instance if nothing has yet.
    initAutowired(
        "",
        getFileToolComponent(),
        ""
    )
}
