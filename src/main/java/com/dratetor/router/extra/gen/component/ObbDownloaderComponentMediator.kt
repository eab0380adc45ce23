/*
 * Lazily creates one ObbDownloaderComponent and registers it under "android_obb" with 0 and
 * "default". It then loads a seven-field event table; no fields are autowired. Both init functions
 * are top-level @Synchronized and share one lock.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ObbDownloaderComponent

private val obbDownloaderComponentDelegate = lazy { ObbDownloaderComponent() }

fun getObbDownloaderComponent() = obbDownloaderComponentDelegate.value


@Synchronized
fun initObbDownloaderComponent() {
    initComponent(
        getObbDownloaderComponent(),
        0,
        "android_obb",
    )
    adjustComponent(
        getObbDownloaderComponent(),
        "default",
        ""
    )


    // Two entries, event_check_obb and doCheckObb, share checkObb as their second field. Two more
    // share obbCount: one has java.lang.String and count in the third and sixth fields, the other
    // Params and params. The remaining entries leave those fields empty.
    initEvent(
        "event_check_obb;checkObb;;0;DEFAULT;;`doCheckObb;checkObb;;0;DEFAULT;;`ObbPath;ObbPath;;0;DEFAULT;;`" +
                "ObbPatchPath;ObbPatchPath;;0;DEFAULT;;`crcValue;crcValue;;0;DEFAULT;;`obbCount;obbCount;java.lang.String" +
                ";0;DEFAULT;count;`event_set_obb_count;obbCount;com.dratetor.router.utils.Params;0;DEFAULT;params;",
        getObbDownloaderComponent()
    )
}

@Synchronized
fun initAutowiredObbDownloaderComponent() {
    initAutowired(
        "",
        getObbDownloaderComponent(),
        ""
    )
}
