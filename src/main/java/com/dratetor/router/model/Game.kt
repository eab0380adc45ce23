package com.dratetor.router.model

/**
 * Game titles (ProjectInfo.appTitle) that some components treat apart.
 */
object Game {
    const val XFZ = "xfz"
    const val GTJ = "gtj"
    const val JMFY = "jmfy"
    const val XFQZ = "xfqz"
}
