/*
 * Registers one lazily built YcComponent with the router at priority 0, titled by its class name,
 * and leaves it in the default group with an empty description.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.YcComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val ycComponentDelegate = lazy { YcComponent() }

fun getYcComponent() = ycComponentDelegate.value

@Synchronized
fun initYcComponent() {
    initComponent(
        getYcComponent(),
        0
    )
    adjustComponent(
        getYcComponent(),
        "default",
        ""
    )
}
