/*
 * Sets the OBB public key from the "p7" parameter and then passes every parameter map to
 * BaseSdkTools.
 */
package com.ft.plugin

import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params

class InternationalChannelComponent : ExtendChannelComponent() {

    private var obbProtocol: ObbProtocol? = null

    override fun initApplication(params: Params) {
        Debugger.info("mys|"+params)
        try {
            // The key is the second backtick-separated part, so "a`b" gives "b". With no backtick
            // the index throws and is caught, and initParams still runs.
            obbProtocol?.setPublicKey(params.getString("p7").split("`")[1])
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BaseSdkTools.getInstance().initParams(params.maps)
    }
}
