package com.dratetor.router.protocol.function

/** An interceptor's place among the others: a higher priority runs first. */
interface PriorityProtocol {
    val priority: Int
}
