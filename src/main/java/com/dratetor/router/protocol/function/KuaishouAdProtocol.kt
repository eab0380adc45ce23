package com.dratetor.router.protocol.function

/** An ad media plugin: the ad code the package was installed under, "" when it has none. */
interface KuaishouAdProtocol {
    fun getAdCode(): String
}
