package com.dratetor.router.protocol.function

/**
 * The collector of the SDK's own events and failed requests (push clicks, bind failures, switched-off notifications).
 */
interface NewCollectionProtocol {
    /** An SDK event: [type] the source (the push platform), [eb] the event flag ("1" a click), [messageId] its id. */
    fun collectSdkEvent(type: String, eb: String, messageId: String)

    /** A failed request or refused service: [askType] the kind, [code] and [msg] the failure, [url] what was asked. */
    fun networkError(askType: String, code: String, msg: String, url: String)
}
