package com.dratetor.router.pool

import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The named events that components registered (initEvent), each with the method that handles it.
 */
class EventMethodPool private constructor() {

    enum class ThreadMode { DEFAULT, MAIN, BACKGROUND, ASYNC }

    companion object {
        @JvmField
        val instance = EventMethodPool()

        @JvmStatic
        fun getInstance(): EventMethodPool = instance
    }

    /** Handlers by event name. Names match without regard to case: the game asks "DeviceID" for "deviceId". */
    val mMethodMap: MutableMap<String, MutableList<ComponentEvent>> = ConcurrentHashMap()

    private fun key(name: String) = name.lowercase()

    fun addEvent(name: String, event: ComponentEvent) {
        val list = mMethodMap.getOrPut(key(name)) { CopyOnWriteArrayList() }
        if (list.any { it.target === event.target && it.method == event.method }) return
        val index = list.indexOfFirst { it.priority < event.priority }
        if (index < 0) list.add(event) else list.add(index, event)
    }

    fun getEvents(name: String): List<ComponentEvent> = mMethodMap[key(name)] ?: emptyList()

    fun removeEvents(name: String) {
        mMethodMap.remove(key(name))
    }
}
