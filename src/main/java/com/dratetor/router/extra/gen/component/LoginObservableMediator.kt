/*
 * Names three LoginObservable fields for injection by class rather than by instance. The names and
 * types line up by position: stringTool, appTool, screenTool.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.observable.LoginObservable
import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredLoginObservable() {
    initAutowired(
        "stringTool;appTool;screenTool",
        LoginObservable::class.java,
        "sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.ScreenToolProtocol"
    )
}
