/*
 * Lazily creates one InternationalChannelComponent and registers it with 0 and two strings. It has
 * no description and no events, and a later call autowires a single protocol field. The two
 * @Synchronized init functions share one lock.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.InternationalChannelComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val internationalChannelComponentDelegate = lazy { InternationalChannelComponent() }

fun getInternationalChannelComponent() = internationalChannelComponentDelegate.value


@Synchronized
fun initInternationalChannelComponent() {
    initComponent(
        getInternationalChannelComponent(),
        0,
        "mys_googleplay","mys_android"
    )
    adjustComponent(
        getInternationalChannelComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getInternationalChannelComponent()
    )
}

@Synchronized
fun initAutowiredInternationalChannelComponent() {
    // Autowires one field, named by the first argument, with the class named by the third.
    initAutowired(
        "obbProtocol",
        getInternationalChannelComponent(),
        "com.dratetor.router.protocol.function.ObbProtocol"
    )
}
