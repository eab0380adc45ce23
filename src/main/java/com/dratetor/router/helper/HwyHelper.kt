package com.dratetor.router.helper

import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.function.HwyProtocol

object HwyHelper {
    /** The order also goes to the company channel's payment, when that component is present. */
    @JvmStatic
    fun hwyPay(info: ZhifuInfo) {
        ComponentHelper.getComponent<HwyProtocol>()?.hwyPay(info)
    }
}
