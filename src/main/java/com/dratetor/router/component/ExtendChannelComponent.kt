package com.dratetor.router.component

/**
 * A channel component that also takes the Application start ([initApplication] with its sdkParams).
 */
open class ExtendChannelComponent : ChannelServiceComponent()
