/*
 * Holds one ScreenToolComponent, built lazily when first requested, and registers it through
 * initComponent and then adjustComponent.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.ScreenToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val screenToolComponentDelegate = lazy { ScreenToolComponent() }

fun getScreenToolComponent() = screenToolComponentDelegate.value

@Synchronized
fun initScreenToolComponent() {
    initComponent(
        getScreenToolComponent(),
        0
    )
    adjustComponent(
        getScreenToolComponent(),
        "default",
        ""
    )
}
