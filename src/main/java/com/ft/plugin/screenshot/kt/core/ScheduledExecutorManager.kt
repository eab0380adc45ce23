package com.ft.plugin.screenshot.kt.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Runs tasks again and again on one background thread until they are cancelled. */
class ScheduledExecutorManager private constructor() {

    companion object {
        val instance by lazy { ScheduledExecutorManager() }
    }

    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val futures = ConcurrentHashMap<Runnable, ScheduledFuture<*>>()

    /** Runs the task after delay ms, then every period ms after each run ends. */
    fun schedule(task: Runnable, delay: Long, period: Long) {
        futures.put(task, executor.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS))?.cancel(false)
    }

    fun cancelSchedule(task: Runnable) {
        futures.remove(task)?.cancel(false)
    }
}
