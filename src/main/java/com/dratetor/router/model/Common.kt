/*
 * Holds shared constants: params and listener keys, the channel id, the init status codes 0 to 2,
 * the area codes and the three age-verification results.
 */
package com.dratetor.router.model

object Common {
    const val COMPONENT_PARAMS = "component_params"
    const val INIT_PARAMS = "init_params"
    const val INIT_STATUS = "init_status"
    const val CALLBACK_PARAMS = "callback_params"
    const val BASIC_EVENT_LISTENER = "basic_event_listener"
    const val CID_CHANNEL = "channel"
    const val INIT_STATUS_INIT_FINISH = 0
    const val INIT_STATUS_INIT_ROOT = 1
    const val INIT_STATUS_FINISH = 2
}

object Area {
    const val CN = "cn"
    const val TW = "tw"
    const val KR = "kr"
    const val JA = "ja"
}

enum class AuthStatus {
    ADULT, YOUNG, NONAGE
}
