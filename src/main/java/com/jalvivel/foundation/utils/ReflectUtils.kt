/*
 * Wraps a class and an optional instance so reflective steps can be chained. Each field read,
 * non-void method call or construction returns a new wrapper around its result, and that result's
 * runtime class becomes the type searched by the next step. Field and method lookups start at the
 * wrapped type and climb the superclass chain, opening private members on the way. Constructors
 * and methods are chosen by matching the given arguments against parameter types. A null target
 * means static members are used.
 */
package com.jalvivel.foundation.utils

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field

/**
 * Fluent reflection: `reflect(classOrNameOrObject).field(..).method(..).get()`. Each step wraps its result (a
 * field's value, a method's return value, a new instance); a void method keeps the object it was called on.
 * `get()` gives the wrapped object, `get<T>()` the same object as T.
 */
class ReflectUtils private constructor(private val type: Class<*>, private val target: Any?) {

    companion object {
        @JvmStatic
        fun reflect(className: String): ReflectUtils = ReflectUtils(Class.forName(className), null)

        @JvmStatic
        fun reflect(clazz: Class<*>): ReflectUtils = ReflectUtils(clazz, null)

        @JvmStatic
        fun reflect(obj: Any): ReflectUtils = if (obj is Class<*>) reflect(obj) else ReflectUtils(obj.javaClass, obj)

        /**
         * A null result is wrapped with Object as its type, so a further field or method step
         * searches Object only.
         */
        private fun wrap(value: Any?) = ReflectUtils(value?.javaClass ?: Any::class.java, value)

        private fun <T : AccessibleObject> T.opened(): T = apply { isAccessible = true }

        private fun box(c: Class<*>): Class<*> = if (c.isPrimitive) c.kotlin.javaObjectType else c

        /**
         * A null argument fits only a non-primitive parameter. A boxed value fits its primitive: 5
         * fits an int parameter because box turns int into Integer before isInstance.
         */
        private fun matches(params: Array<Class<*>>, args: Array<out Any?>): Boolean =
            params.size == args.size && params.indices.all { i ->
                args[i]?.let { box(params[i]).isInstance(it) } ?: !params[i].isPrimitive
            }
    }

    fun newInstance(vararg args: Any?): ReflectUtils {
        val constructor = type.declaredConstructors.firstOrNull { matches(it.parameterTypes, args) }
            ?: throw NoSuchMethodException("${type.name}.<init>")
        return wrap(constructor.opened().newInstance(*args))
    }

    fun field(name: String): ReflectUtils = wrap(findField(name).get(target))

    fun field(name: String, value: Any?): ReflectUtils {
        findField(name).set(target, value)
        return this
    }

    fun method(name: String, vararg args: Any?): ReflectUtils {
        var c: Class<*>? = type
        while (c != null) {
            val method = c.declaredMethods.firstOrNull { it.name == name && matches(it.parameterTypes, args) }
            if (method != null) {
                val result = method.opened().invoke(target, *args)
                return if (method.returnType == Void.TYPE) this else wrap(result)
            }
            c = c.superclass
        }
        throw NoSuchMethodException("${type.name}.$name")
    }

    fun get(): Any? = target

    @Suppress("UNCHECKED_CAST")
    @JvmName("getAs")
    fun <T> get(): T = target as T

    private fun findField(name: String): Field {
        var c: Class<*>? = type
        while (c != null) {
            try {
                return c.getDeclaredField(name).opened()
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        throw NoSuchFieldException("${type.name}.$name")
    }
}
