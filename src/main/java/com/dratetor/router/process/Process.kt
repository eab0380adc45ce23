package com.dratetor.router.process

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentEvent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import java.lang.reflect.Method
import java.util.IdentityHashMap

/**
 * What the generated mediators register with: components, their groups, their events and the
 * fields to inject into them.
 */
private val registered = IdentityHashMap<Any, BaseComponent<*>>()

/** Field name to protocol class name, per class that asks for injection. */
private val autowired = HashMap<Class<*>, List<Pair<String, String>>>()

/** The component registered for [obj]: itself when it is one, else its wrapper. */
fun componentOf(obj: Any): BaseComponent<*>? = if (obj is BaseComponent<*>) obj else registered[obj]

/**
 * Registers [obj] in the pool at [priority], under [titles] (sdk.xml plugin names; its class name
 * when it has none) and under every class and interface it is, by canonical name. An object is
 * registered once.
 */
fun initComponent(obj: Any, priority: Int, vararg titles: String) {
    if (registered.containsKey(obj)) return
    val component = obj as? BaseComponent<*> ?: BaseComponent(obj)
    registered[obj] = component
    titles.forEach { component.addTitle(it) }
    component.hasCustomTitles = component.titles.isNotEmpty()
    if (!component.hasCustomTitles) component.addTitle(obj.javaClass.canonicalName ?: obj.javaClass.name)
    typesOf(obj.javaClass).forEach { type ->
        type.canonicalName?.let { if (!component.protocols.contains(it)) component.protocols.add(it) }
    }
    ComponentPool.instance.addComponent(component, priority)
}

private fun typesOf(type: Class<*>?): Set<Class<*>> {
    val types = LinkedHashSet<Class<*>>()
    var current = type
    while (current != null && current != Any::class.java) {
        types.add(current)
        current.interfaces.forEach { types.addAll(typesOf(it)) }
        current = current.superclass
    }
    return types
}

/** Puts the component in [group]; "default" leaves it in the default (normal) group. */
fun adjustComponent(obj: Any, group: String, desc: String) {
    componentOf(obj)?.apply {
        if (group != "default") this.group = group
        this.desc = desc
    }
}

/**
 * Registers the events of [spec]: entries split by '`', each "event;method;paramClass;priority;
 * threadMode;paramName[;note]". The method is found by name, with the parameter type when one is
 * given, else the one taking the fewest parameters.
 */
fun initEvent(spec: String, obj: Any) {
    val component = componentOf(obj) ?: return
    spec.split("`").filter { it.isNotBlank() }.forEach { entry ->
        val fields = entry.split(";")
        val eventName = fields[0]
        val methodName = fields.getOrElse(1) { eventName }.ifEmpty { eventName }
        val paramClass = fields.getOrElse(2) { "" }
        val method = findMethod(obj.javaClass, methodName, paramClass)
        if (method == null) {
            Debugger.info("initEvent: ${obj.javaClass.simpleName} has no method $methodName for $eventName")
            return@forEach
        }
        method.isAccessible = true
        EventMethodPool.instance.addEvent(
            eventName,
            ComponentEvent(
                component.titles.first(), obj, method,
                fields.getOrElse(3) { "0" }.toIntOrNull() ?: 0,
                runCatching { EventMethodPool.ThreadMode.valueOf(fields.getOrElse(4) { "DEFAULT" }) }
                    .getOrDefault(EventMethodPool.ThreadMode.DEFAULT)
            )
        )
    }
}

private fun findMethod(type: Class<*>, name: String, paramClass: String): Method? {
    val candidates = type.methods.filter { it.name == name && it.parameterTypes.size <= 1 }
    if (paramClass.isNotEmpty()) {
        val param = runCatching { Class.forName(paramClass) }.getOrNull()
        candidates.firstOrNull { it.parameterTypes.size == 1 && it.parameterTypes[0] == param }?.let { return it }
    }
    return candidates.minByOrNull { it.parameterTypes.size }
}

/**
 * Asks for [fields] of [target] to be set to the components of [classes] (';'-separated, matched
 * by position), and sets them now.
 */
fun initAutowired(fields: String, target: Any, classes: String) {
    val names = fields.split(";").filter { it.isNotEmpty() }
    val types = classes.split(";").filter { it.isNotEmpty() }
    val type = target as? Class<*> ?: target.javaClass
    autowired[type] = names.zip(types)
    if (target !is Class<*>) inject(target)
}

/** Sets the fields that [target]'s class asked for to the registered components. */
fun inject(target: Any) {
    val wires = autowired[target.javaClass] ?: return
    for ((name, protocol) in wires) {
        val value = ComponentPool.instance.getComponent(protocol) ?: continue
        var type: Class<*>? = target.javaClass
        while (type != null) {
            val field = runCatching { type!!.getDeclaredField(name) }.getOrNull()
            if (field != null) {
                field.isAccessible = true
                if (field.type.isInstance(value)) field.set(target, value)
                break
            }
            type = type.superclass
        }
    }
}
