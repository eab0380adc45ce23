/*
 * Declares which ZhifuObservable fields the router injects: stringTool, collectionProtocol and
 * appTool, paired by position with the three protocols. Only the class is recorded here, so
 * nothing is set until an instance is injected.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.observable.ZhifuObservable
import com.dratetor.router.process.initAutowired

@Synchronized
fun initAutowiredZhifuObservable() {
    initAutowired(
        "stringTool;collectionProtocol;appTool",
        ZhifuObservable::class.java,
        "sdk.proxy.protocol.StringToolProtocol;com.dratetor.router.protocol.function.CollectionProtocol;sdk.proxy.protocol.AppToolProtocol"
    )
}
