package com.dratetor.router.protocol

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo

/** Told of the channel's account, logout and purchase results; each kind it doesn't take does nothing. */
interface ChannelExtendProtocol {
    fun sdkAccountRegister(info: ChannelInfo) {}
    fun sdkLogoutFinish() {}
    fun zhifuFinish(info: PurchaseInfo) {}
    fun toastError() {}
}
