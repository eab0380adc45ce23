/*
 * Wraps a string-keyed map, a LinkedHashMap unless another map is assigned. Reads go straight to
 * params; writes go through maps, which uses params when it casts to a mutable map and otherwise
 * copies it into a new LinkedHashMap and keeps that copy.
 */
package com.dratetor.router.utils

import org.json.JSONObject as OrgJSONObject

/**
 * Key/value parameters handed between the game, the router and the components.
 */
class Params() {

    /**
     * Renames the Java setter so it does not clash with setParams(Map), which merges entries
     * instead of replacing the map.
     */
    @set:JvmName("assignParams")
    var params: Map<String, Any?> = LinkedHashMap()

    val maps: MutableMap<String, Any?>
        get() = params as? MutableMap<String, Any?> ?: LinkedHashMap(params).also { params = it }

    constructor(json: Map<String, Any?>) : this() {
        setParams(json)
    }

    /** The first non-empty value among [keys], as text; "" when none has one. */
    fun getString(vararg keys: String): String {
        for (key in keys) {
            val value = params[key]?.toString()
            if (!value.isNullOrEmpty()) return value
        }
        return ""
    }

    fun get(key: String): Any? = params[key]

    fun setParams(json: Map<String, Any?>) {
        maps.putAll(json)
    }

    fun setProperty(key: String, value: Any?) {
        maps[key] = value
    }

    fun putValue(key: String, value: Any?): Params {
        maps[key] = value
        return this
    }

    operator fun set(key: String, value: Any?) {
        maps[key] = value
    }

    fun containsKey(key: String): Boolean = params.containsKey(key)

    fun size(): Int = params.size

    /**
     * Each value becomes its toString text, null becoming "", so the JSON holds only strings.
     */
    fun toJson(): OrgJSONObject = OrgJSONObject(params.mapValues { it.value?.toString() ?: "" })

    override fun toString(): String = params.toString()
}
