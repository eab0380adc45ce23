/*
 * Keeps a single ReflectToolComponent, created on the first getReflectToolComponent call, and
 * registers it through initComponent and adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.ReflectToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val reflectToolComponentDelegate = lazy { ReflectToolComponent() }

fun getReflectToolComponent() = reflectToolComponentDelegate.value

@Synchronized
fun initReflectToolComponent() {
    initComponent(
        getReflectToolComponent(),
        0
    )
    adjustComponent(
        getReflectToolComponent(),
        "default",
        ""
    )
}
