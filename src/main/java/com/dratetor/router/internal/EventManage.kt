package com.dratetor.router.internal

import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.lifecycle.EventManageProtocol

/**
 * Reaches the registered [EventManageProtocol] component from code outside the components.
 */
object EventManage {
    @JvmStatic
    fun getInstance(): EventManageProtocol? = ComponentHelper.getComponent<EventManageProtocol>()
}
