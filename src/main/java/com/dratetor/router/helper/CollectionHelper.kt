package com.dratetor.router.helper

import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.CollectionProtocol

object CollectionHelper {
    /** Hands the event to the data collector, when one is registered. */
    @JvmStatic
    fun collectEvent(info: CollectInfo) {
        ComponentHelper.getComponent<CollectionProtocol>()?.collectEvent(info)
    }
}
