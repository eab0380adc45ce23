/*
 * Keeps a single ChannelToolComponent, created on the first getChannelToolComponent call, and
 * registers it with initComponent (0) and adjustComponent ("default").
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.ChannelToolComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

private val channelToolComponentDelegate = lazy { ChannelToolComponent() }

fun getChannelToolComponent() = channelToolComponentDelegate.value

@Synchronized
fun initChannelToolComponent() {
    initComponent(
        getChannelToolComponent(),
        0
    )
    adjustComponent(
        getChannelToolComponent(),
        "default",
        ""
    )
}
