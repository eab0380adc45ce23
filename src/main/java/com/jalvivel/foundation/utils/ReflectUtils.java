package com.jalvivel.foundation.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fluent reflection: {@code reflect(classOrNameOrObject).field(..).method(..).get()}. Each step wraps its result
 * (a field's value, a method's return value, a new instance); a void method keeps the object it was called on.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className), null);
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        return new ReflectUtils(clazz, null);
    }

    public static ReflectUtils reflect(Object object) {
        return object instanceof Class ? reflect((Class<?>) object) : new ReflectUtils(object.getClass(), object);
    }

    public ReflectUtils newInstance(Object... args) throws Exception {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                return wrap(accessible(constructor).newInstance(args));
            }
        }
        throw new NoSuchMethodException(type.getName() + ".<init>");
    }

    public ReflectUtils field(String name) throws Exception {
        return wrap(findField(name).get(object));
    }

    public ReflectUtils field(String name, Object value) throws Exception {
        Field field = findField(name);
        field.set(object, value);
        return this;
    }

    public ReflectUtils method(String name, Object... args) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    Object result = accessible(method).invoke(object, args);
                    return method.getReturnType() == void.class ? this : wrap(result);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static ReflectUtils wrap(Object value) {
        return new ReflectUtils(value == null ? Object.class : value.getClass(), value);
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return accessible(c.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        member.setAccessible(true);
        return member;
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
