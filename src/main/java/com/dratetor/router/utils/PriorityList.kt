package com.dratetor.router.utils

/**
 * A list kept in priority order: a higher priority comes first, equal priorities keep their order
 * of insertion.
 */
class PriorityList<T>(initialCapacity: Int = 16) : AbstractList<T>() {

    private val items = ArrayList<Pair<T, Int>>(initialCapacity)

    override val size: Int
        get() = items.size

    override fun get(index: Int): T = items[index].first

    @Synchronized
    fun addItem(item: T, priority: Int = 0) {
        val index = items.indexOfFirst { it.second < priority }
        if (index < 0) items.add(item to priority) else items.add(index, item to priority)
    }

    @Synchronized
    fun remove(item: T): Boolean = items.removeAll { it.first === item }
}
