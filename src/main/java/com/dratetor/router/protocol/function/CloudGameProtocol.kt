package com.dratetor.router.protocol.function

/** Told the cloud-game host's device info (a JSON text) once the game runs in a cloud game. */
interface CloudGameProtocol {
    fun getCloudGameDevicesInfoFinish(deviesInfo: String)
}
