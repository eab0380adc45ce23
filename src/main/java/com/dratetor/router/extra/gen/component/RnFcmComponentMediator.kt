/*
 * Lazily creates one RnFcmComponent, registers it with 0 and the strings "android_push_fcm" and
 * "fcm", and loads two events. Nothing is autowired. The two init functions share the file class
 * lock through @Synchronized.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.RnFcmComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

private val rnFcmComponentDelegate = lazy { RnFcmComponent() }

fun getRnFcmComponent() = rnFcmComponentDelegate.value


@Synchronized
fun initRnFcmComponent() {
    initComponent(
        getRnFcmComponent(),
        0,
        "android_push_fcm","fcm"
    )
    adjustComponent(
        getRnFcmComponent(),
        "default",
        ""
    )


    // Unlike the other tables, each of these two entries carries a text in its seventh field,
    // after an empty sixth.
    initEvent(
        "doGetNotificationState;doGetNotificationState;;0;DEFAULT;;获取当前用户通知开关状态`" +
                "doJumpNotificationSetting;doJumpNotificationSetting;;0;DEFAULT;;跳转到系统应用推送配置",
        getRnFcmComponent()
    )
}

@Synchronized
fun initAutowiredRnFcmComponent() {
    initAutowired(
        "",
        getRnFcmComponent(),
        ""
    )
}
