package com.ft.sdk.international

import android.app.Activity
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool

/*
 * The account SDK's floating dock, as the bridge drives it on the main thread. Each task answers
 * whether it changed the dock.
 */

private const val TAG = "InternationalDock"

/**
 * Creates the dock on the current activity. A tap on a drawer item goes to the extra dock click
 * listener (TSRNSdkInternationalComponent), and the account notice shows while an online user has
 * no e-mail bound.
 */
fun createDockTask(isCurrUserStatusOnLine: Boolean): Boolean {
    val activity = ProxyPool.getInstance().context as? Activity
    if (activity == null) {
        Debugger.info("createDock: no activity", TAG)
        return false
    }
    val dock = BJMGFSdk.getDefault().dockManager.createDock(activity, isCurrUserStatusOnLine)
    dock.drawer.setOnItemClickListener { type ->
        BaseSdkTools.getInstance().onExtraDockClickListener?.onClick(type) ?: false
    }
    dock.drawer.notifyAccount(isCurrUserStatusOnLine && isEmailUnbound())
    return true
}

fun openDockTask(): Boolean = BJMGFSdk.getDefault().dockManager.openDock()

fun closeDockTask(): Boolean = BJMGFSdk.getDefault().dockManager.closeDock()

fun removeDockTask(): Boolean = BJMGFSdk.getDefault().dockManager.removeDock()

/**
 * Sets the dock's account notice again from the current passport: shown while it has no e-mail
 * bound, hidden once one is.
 */
fun resetBindEmailTask(): Boolean {
    val dock = BJMGFSdk.getDefault().dockManager.dock ?: return false
    dock.drawer.notifyAccount(isEmailUnbound())
    return true
}

private fun isEmailUnbound(): Boolean {
    val passPort = BaseSdkTools.getInstance().currentPassPort ?: return false
    return passPort.email.isNullOrEmpty()
}
