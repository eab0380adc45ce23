package com.dratetor.router.helper

import android.os.Handler
import android.os.Looper
import bjm.fastjson.JSON
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentEvent
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.EventMethodPool.ThreadMode
import com.dratetor.router.utils.Params
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Named events: each goes to the methods that components registered for it (initEvent), in
 * priority order; the first handler that answers (a non-null, non-empty result) gives the event's
 * result, so a value one component holds isn't hidden by another's empty answer.
 */
object ComponentEventHelper {

    private val executor = Executors.newCachedThreadPool()

    /** The result of the event's first answering handler; "" when none answers. */
    @JvmStatic
    fun eventHandler(eventName: String, params: Any?): Any? {
        for (event in EventMethodPool.instance.getEvents(eventName)) {
            // A switched-off component is no longer found by its title, so its events are passed by.
            ComponentHelper.getComponentByTitle(event.title) ?: continue
            val result = runEvent(event, params)
            if (result != null && result != "") return result
        }
        Debugger.debug("event [$eventName] has no answer")
        return ""
    }

    /**
     * Runs one handler on the thread its mode asks for. MAIN waits for the main thread's answer;
     * BACKGROUND runs in place off the main thread; ASYNC (and BACKGROUND asked on the main thread)
     * runs on a worker and gives no answer.
     */
    @JvmStatic
    fun runEvent(event: ComponentEvent, params: Any?): Any? {
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        return when (event.threadMode) {
            ThreadMode.MAIN -> if (onMain) invoke(event, params) else {
                var result: Any? = null
                val latch = CountDownLatch(1)
                Handler(Looper.getMainLooper()).post {
                    try {
                        result = invoke(event, params)
                    } finally {
                        latch.countDown()
                    }
                }
                latch.await()
                result
            }
            ThreadMode.BACKGROUND -> if (!onMain) invoke(event, params) else {
                executor.execute { invoke(event, params) }
                null
            }
            ThreadMode.ASYNC -> {
                executor.execute { invoke(event, params) }
                null
            }
            ThreadMode.DEFAULT -> invoke(event, params)
        }
    }

    private fun invoke(event: ComponentEvent, params: Any?): Any? {
        val method = event.method
        return try {
            if (method.parameterTypes.isEmpty()) {
                method.invoke(event.target)
            } else {
                method.invoke(event.target, convert(params, method.parameterTypes[0]))
            }.takeUnless { it == Unit }
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /** The event's payload as the handler's parameter type asks for it. */
    private fun convert(params: Any?, type: Class<*>): Any? = when {
        type.isInstance(params) -> params
        type == Params::class.java -> when (params) {
            is Map<*, *> -> Params(params.entries.associate { it.key.toString() to it.value })
            is String -> Params(JSON.parseObject(params.ifEmpty { "{}" }) ?: emptyMap<String, Any?>())
            else -> Params()
        }
        type == String::class.java -> when (params) {
            null -> ""
            is Params -> JSON.toJSONString(params.params)
            else -> params.toString()
        }
        type.isAssignableFrom(Map::class.java) && params is Params -> params.maps
        else -> params
    }
}
