package com.dratetor.router.model

/** Codes (appCode) of the maker's games that the SDK treats specially. */
object Game {
    const val XFZ = "xfz"
    const val JMFY = "jmfy"
    const val GTJ = "gtj"
    const val XFQZ = "xfqz"
}
