package com.dratetor.router.protocol.function.react

/** The developer console: it is told of the events and values between the game and the SDK. */
interface ReactConsoleReportProtocol {
    fun gameEventToSDK(string: String)
    fun sdkEventToGame(string: String)
    fun gameGetValue(key: String, value: String)
    fun gameSetValue(key: String, value: String)
}
