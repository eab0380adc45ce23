package com.dratetor.router.protocol.function

/** Told when the device's OAID has been read (by the "ft_oaid" plugin). */
interface OAIDProtocol {
    fun getOAIDFinish(oaid: String)
}
