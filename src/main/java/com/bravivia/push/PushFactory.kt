package com.bravivia.push

import android.content.Context
import com.dratetor.router.pool.ProxyPool

/**
 * Makes the push client over a context and keeps the last one made for callers that have none.
 */
object PushFactory {
    @Volatile
    private var pushApi: PushApi? = null

    @JvmStatic
    fun createPushApi(context: Context): PushApi {
        return PushApi(context).also { pushApi = it }
    }

    /** The client made so far; one over the app's context when none has been made yet in this process. */
    @JvmStatic
    fun getPushApi(): PushApi = pushApi ?: createPushApi(ProxyPool.instance.application)
}
