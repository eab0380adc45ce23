package com.dratetor.router.helper

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.PriorityList
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull

/** Runs [block] on the first switched-on component that passes [filter] and is a [T]. */
suspend inline fun <reified T> first(noinline filter: suspend (BaseComponent<*>) -> Boolean, crossinline block: (T) -> Unit) {
    val component = ComponentPool.instance.allComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(filter)
        .firstOrNull { (it.obj ?: it) is T }
    (component?.let { it.obj ?: it } as? T)?.let { block(it) }
}

/** Runs [block] on every switched-on component that passes [filter] and is a [T]. */
suspend inline fun <reified T> run(noinline filter: suspend (BaseComponent<*>) -> Boolean, crossinline block: (T) -> Unit) {
    ComponentPool.instance.allComponents.asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(filter)
        .collect { (it.obj ?: it as Any?) .let { c -> if (c is T) block(c) } }
}

/**
 * Starts each component of the list that hasn't started yet: before-onCreate, then onCreate. The
 * splash (which started first) and the channel (started on its own) are passed by. With [once] a
 * component is marked started, so the next pass over the group skips it.
 */
fun PriorityList<BaseComponent<*>>.doForEachInitWithDispatcher(once: Boolean) {
    forEach {
        if (it is SplashProtocol || it is ChannelServiceComponent || (once && it.isInit)) return@forEach
        it.isInit = true
        it.runBeforeOnCreateUnlessSplash()
        it.runOnCreateUnlessSplash()
    }
}
