/*
 * Names LoginObserver's gameProxyTool field, by class, for injection with a GameProxyToolProtocol.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.observer.LoginObserver
import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredLoginObserver() {
    initAutowired(
        "gameProxyTool",
        LoginObserver::class.java,
        "sdk.proxy.protocol.GameProxyToolProtocol"
    )
}
