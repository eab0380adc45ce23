/*
 * Registers one lazily built XmlToJsonComponent with the router at priority 0, titled by its class
 * name, and leaves it in the default group.
 */
package com.dratetor.router.extra.gen.component

import sdk.proxy.component.XmlToJsonComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent

/**
 * The component is built on first access, so init and every later getXmlToJsonComponent call share
 * that one instance.
 */
private val xmlToJsonComponentDelegate = lazy { XmlToJsonComponent() }

fun getXmlToJsonComponent() = xmlToJsonComponentDelegate.value

@Synchronized
fun initXmlToJsonComponent() {
    initComponent(
        getXmlToJsonComponent(),
        0
    )
    adjustComponent(
        getXmlToJsonComponent(),
        "default",
        ""
    )
}
