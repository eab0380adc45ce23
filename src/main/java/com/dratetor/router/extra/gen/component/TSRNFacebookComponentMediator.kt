/*
 * Builds one TSRNFacebookComponent on first use and registers it under "facebookbiz" with 0 and
 * "default". Its description, events and autowiring are all empty. Both init functions lock the
 * same file class.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNFacebookComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

/**
 * The default lazy is synchronized, so one shared instance results.
 */
private val tSRNFacebookComponentDelegate = lazy { TSRNFacebookComponent() }

fun getTSRNFacebookComponent() = tSRNFacebookComponentDelegate.value


@Synchronized
fun initTSRNFacebookComponent() {
    initComponent(
        getTSRNFacebookComponent(),
        0,
        "facebookbiz",
    )
    adjustComponent(
        getTSRNFacebookComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getTSRNFacebookComponent()
    )
}

@Synchronized
fun initAutowiredTSRNFacebookComponent() {
    initAutowired(
        "",
        getTSRNFacebookComponent(),
        ""
    )
}
