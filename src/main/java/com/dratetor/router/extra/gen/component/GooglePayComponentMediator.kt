/*
 * Builds a single GooglePayComponent on first access and registers it with 0 and the string
 * "android_googlepay". Its description, event table and autowiring lists are all empty. Both init
 * functions lock the same file-level class.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.GooglePayComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val googlePayComponentDelegate = lazy { GooglePayComponent() }

fun getGooglePayComponent() = googlePayComponentDelegate.value


@Synchronized
fun initGooglePayComponent() {
    initComponent(
        getGooglePayComponent(),
        0,
        "android_googlepay",
    )
    adjustComponent(
        getGooglePayComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getGooglePayComponent()
    )
}

@Synchronized
fun initAutowiredGooglePayComponent() {
    initAutowired(
        "",
        getGooglePayComponent(),
        ""
    )
}
