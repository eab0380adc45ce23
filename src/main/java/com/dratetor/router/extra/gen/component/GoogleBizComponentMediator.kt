/*
 * Lazily creates one GoogleBizComponent and registers it under "android_googlebiz" with 0 and
 * "default". It passes an empty description, an empty event table and no autowired fields. Both
 * init functions are top-level @Synchronized, so they share the file class lock.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.GoogleBizComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val googleBizComponentDelegate = lazy { GoogleBizComponent() }

fun getGoogleBizComponent() = googleBizComponentDelegate.value


@Synchronized
fun initGoogleBizComponent() {
    initComponent(
        getGoogleBizComponent(),
        0,
        "android_googlebiz",
    )
    adjustComponent(
        getGoogleBizComponent(),
        "default",
        ""
    )


    initEvent(
        "",
        getGoogleBizComponent()
    )
}

@Synchronized
fun initAutowiredGoogleBizComponent() {
    initAutowired(
        "",
        getGoogleBizComponent(),
        ""
    )
}
