package com.dratetor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.protocol.function.react.ReactHelperProtocol;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaMethodWrapper;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The JS side of a {@code js <Module>.<method> <json array of args>} line: the native module of that getName() among
 * the live modules of the running React instance (the ReactHelperProtocol component's instance manager) gets the
 * call as JS would make it, on a thread of its own as React Native's native-modules thread, while the main thread
 * turns; the JSON arguments are converted to its parameters; what resolves or rejects its Promise, or
 * what its Callback gets, is printed ("[js] ...") and returned. Events to JS print through CatalystInstance's
 * listener ("[js-event] ...").
 */
public final class JsSide {
    /** Returned for a rejected Promise: its code and message. */
    public static final class Rejected {
        public final String code;
        public final String message;

        Rejected(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return code + " " + message;
        }
    }

    /** React Native's native-modules thread: modules are called here, never on the main thread. */
    private static final ExecutorService MODULES = Executors.newSingleThreadExecutor(call -> {
        Thread thread = new Thread(call, "mqt_native_modules");
        thread.setDaemon(true);
        return thread;
    });

    private JsSide() {
    }

    /**
     * Calls {@code target} ("Module.method") with the arguments and runs the main thread until the answer comes
     * (5 s at most): the resolved value, a {@link Rejected}, or the Callback's arguments as a list; null for a
     * method that takes no Promise or Callback, or when nothing came.
     */
    public static Object call(String target, String argsJson) throws InterruptedException {
        String moduleName = target.substring(0, target.indexOf('.'));
        String methodName = target.substring(target.indexOf('.') + 1);
        ReactHelperProtocol rn = (ReactHelperProtocol) ComponentPool.Companion.getInstance()
                .getComponent(ReactHelperProtocol.class.getCanonicalName());
        ReactContext context = rn == null ? null : rn.getReactInstanceManager().getCurrentReactContext();
        NativeModule module = context == null ? null : context.getCatalystInstance().getNativeModule(moduleName);
        JavaMethodWrapper method = module == null ? null : JavaMethodWrapper.find(module, methodName);
        if (method == null) {
            System.out.println("[js] " + target + ": " + (context == null ? "React Native is not running" : "no such method"));
            return null;
        }
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(new Object[]{"resolve", value});
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                answers.add(new Object[]{"reject", new Rejected(code, message)});
            }
        };
        Callback callback = args -> answers.add(new Object[]{"callback", Arrays.asList(args)});
        List<Object> args = argsJson == null || argsJson.isBlank() ? Collections.emptyList() : JSON.parseArray(argsJson);
        Future<?> invoked = MODULES.submit(() -> method.invoke(Arguments.makeNativeArray(args), promise, callback));
        List<Class<?>> types = Arrays.asList(method.getMethod().getParameterTypes());
        boolean answering = types.contains(Promise.class) || types.contains(Callback.class);
        Object[] answer = null;
        for (long end = System.currentTimeMillis() + 5000;
                (!invoked.isDone() || answering && answer == null) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answer == null) answer = (Object[]) answers.poll(10, TimeUnit.MILLISECONDS);
        }
        // What the module handed to the main thread runs too.
        shadowOf(Looper.getMainLooper()).idle();
        if (invoked.isDone()) {
            try {
                invoked.get();
            } catch (ExecutionException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw (Error) e.getCause();
            }
        }
        if (!answering) return null;
        if (answer == null) {
            System.out.println("[js] " + target + " got no answer");
            return null;
        }
        Object value = answer[1];
        String text = value instanceof ReadableMap || value instanceof ReadableArray || value instanceof Rejected
                ? String.valueOf(value) : JSON.toJSONString(value);
        System.out.println("[js] " + target + " " + answer[0] + " " + text);
        return value;
    }
}
