/*
 * Reads the advertising ID on a one-off background thread and saves it to AppInfoData, both as the
 * advertising ID and as the MAC value, and to shared preferences.
 */
package com.ft.plugin.utils

import android.content.Context
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dratetor.router.internal.Debugger
import java.util.concurrent.Executors

object GoogleAdUtils {

    fun initGAIDTask(context: Context) {
        // A new single-thread executor for each call; shutdown below lets the queued task finish
        // and then ends the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            var adId: String? = null
            try {
                // Blocking call, which is why it runs off the calling thread; any exception is
                // printed and nothing is saved.
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                adId = advertisingIdInfo.id
                Debugger.info("GoogleAd|Executors adid:  $adId")
                AppInfoData.setGoogleAdvertisingId(adId)
                AppInfoData.setMac(adId)//以广告ID代替MAC
                //保存本地
                SpUtil.setStringValue(
                    context,
                    "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES",
                    adId
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        executor.shutdown()
    }
}
