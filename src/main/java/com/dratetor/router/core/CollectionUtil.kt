/*
 * Each call looks up the registered CollectionProtocol again, copies its arguments into a new
 * CollectInfo and hands that to the collector. When no collector is registered, the call does
 * nothing.
 */
package com.dratetor.router.core

import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.CollectionProtocol

/**
 * Reports to the data collector, when one is registered.
 */
object CollectionUtil {

    /**
     * The collector is not cached, so one registered after startup is used on the next report.
     */
    private fun collector(): CollectionProtocol? = ComponentHelper.getComponent<CollectionProtocol>()

    @JvmStatic
    fun networkError(errorCode: String, askType: String, url: String, errorInfo: String) {
        // The safe call also skips its argument, so with no collector no CollectInfo is built.
        collector()?.networkError(CollectInfo().also {
            it.errorCode = errorCode
            it.askType = askType
            it.url = url
            it.errorInfo = errorInfo
        })
    }

    @JvmStatic
    fun collectZhifuBehavior(orderNo: String) {
        collector()?.collectZhifuBehavior(CollectInfo().also { it.orderNo = orderNo })
    }

    @JvmStatic
    fun reportEventToGam(status: Int) {
        // CollectInfo holds status as text, so a status of 3 is sent as "3".
        collector()?.reportEventToGam(CollectInfo().also { it.status = status.toString() })
    }
}
