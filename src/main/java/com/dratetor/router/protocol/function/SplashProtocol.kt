package com.dratetor.router.protocol.function

/** The splash and privacy-policy component: it starts on the game Activity's onCreate. */
interface SplashProtocol {
    fun showSplash(second: Float)
    fun dissmissSplash()

    /** The player has logged out. */
    fun sdkLogoutFinish()
}
