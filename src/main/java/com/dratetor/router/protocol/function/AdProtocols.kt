package com.dratetor.router.protocol.function

/** The ad-attribution plugins: each gives the ad code of the install it attributed. */
interface ToutiaoProtocol {
    fun getAdCode(): String
}

interface GdtProtocol {
    fun getAdCode(): String
}

interface KuaishouAdProtocol {
    fun getAdCode(): String
}
