// Stand-in for React Native's JavaMethodWrapper: one @ReactMethod of a native module, invoked as a JS call would be.
// Each JS argument is converted to its parameter's type; Promise and Callback parameters take the given objects.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaMethodWrapper {
    private final NativeModule mModuleWrapper;
    private final Method mMethod;

    public JavaMethodWrapper(NativeModule module, Method method) {
        mModuleWrapper = module;
        mMethod = method;
    }

    /** The @ReactMethod of that name on the module, or null. */
    public static JavaMethodWrapper find(NativeModule module, String methodName) {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                return new JavaMethodWrapper(module, method);
            }
        }
        return null;
    }

    public Method getMethod() {
        return mMethod;
    }

    /** Calls the method; an exception it throws is rethrown (checked ones wrapped in RuntimeException). */
    public Object invoke(ReadableArray jsArguments, Promise promise, Callback callback) {
        Class<?>[] types = mMethod.getParameterTypes();
        Object[] args = new Object[types.length];
        int jsIndex = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                args[i] = promise;
            } else if (types[i] == Callback.class) {
                args[i] = callback;
            } else if (jsIndex < jsArguments.size()) {
                args[i] = convertArgument(jsArguments.getDynamic(jsIndex++), types[i]);
            } else {
                throw new IllegalArgumentException(mModuleWrapper.getName() + "." + mMethod.getName()
                        + " got " + jsArguments.size() + " JS arguments, expects more");
            }
        }
        if (jsIndex != jsArguments.size()) {
            throw new IllegalArgumentException(mModuleWrapper.getName() + "." + mMethod.getName()
                    + " got " + jsArguments.size() + " JS arguments, expects " + jsIndex);
        }
        try {
            return mMethod.invoke(mModuleWrapper, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** A JS value as a method or @ReactProp parameter of that type (null gives 0/false for primitives). */
    public static Object convertArgument(Dynamic value, Class<?> type) {
        if (type == Dynamic.class) return value;
        if (value.isNull()) {
            if (!type.isPrimitive()) return null;
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            return 0d;
        }
        if (type == String.class) return value.asString();
        if (type == boolean.class || type == Boolean.class) return value.asBoolean();
        if (type == int.class || type == Integer.class) return value.asInt();
        if (type == float.class || type == Float.class) return (float) value.asDouble();
        if (type == double.class || type == Double.class) return value.asDouble();
        if (type == ReadableMap.class) return value.asMap();
        if (type == ReadableArray.class) return value.asArray();
        throw new IllegalArgumentException("Unsupported argument type " + type.getName());
    }
}
