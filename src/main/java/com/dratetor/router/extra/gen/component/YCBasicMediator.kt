/*
 * Declares which YCBasic fields the router injects: gameProxyTool and projectTool, paired by
 * position with the two protocols. Only the class is passed here, so no field is set until an
 * instance is injected.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.YCBasic
import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredYCBasic() {
    initAutowired(
        "gameProxyTool;projectTool",
        YCBasic::class.java,
        "sdk.proxy.protocol.GameProxyToolProtocol;sdk.proxy.protocol.ProjectToolProtocol"
    )
}
