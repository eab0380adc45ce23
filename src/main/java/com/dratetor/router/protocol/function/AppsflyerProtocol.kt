package com.dratetor.router.protocol.function

/** AppsFlyer: told of the push token so that it can measure uninstalls. */
interface AppsflyerProtocol {
    fun uninstallListener(token: String)
}

/** The ad channel's AppsFlyer: told of the push token as well. */
interface AdAppsFlyerProtocol {
    fun uninstallListener(token: String)
}
