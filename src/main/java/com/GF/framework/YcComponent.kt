package com.GF.framework

import android.content.Context
import com.dratetor.router.component.ServiceComponent

/**
 * The game layer's component: once the application starts, it installs the game's result
 * listener (YCBasic), through which init, login, pay and the other results reach the game.
 */
class YcComponent : ServiceComponent() {
    override fun attachBaseContext(context: Context) {
        YCBasic.instance.init()
    }
}
