package com.dratetor.router.protocol.function

import com.dratetor.router.protocol.ChannelExtendProtocol

/**
 * The splash and privacy-policy component: it starts on the game Activity's onCreate, and is told
 * of the player's logout (to ask for the policy again before the next login).
 */
interface SplashProtocol : ChannelExtendProtocol {
    fun showSplash(second: Float)
    fun dissmissSplash()
}
