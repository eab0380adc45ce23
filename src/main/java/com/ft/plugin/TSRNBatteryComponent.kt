package com.ft.plugin

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.dratetor.router.component.ServiceComponent

/** Answers the game's "BatteryLevel" value: the charge in percent, "" when the system gives none. */
class TSRNBatteryComponent : ServiceComponent() {

    fun getBatteryLevel(): String {
        val battery = getContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return ""
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) "" else (level * 100 / scale).toString()
    }
}
