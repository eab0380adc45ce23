package com.obbedex.bugfly;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflySignalListener;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.exception.CustomException;
import com.obbedex.bugfly.proxy.CrashProxy;

/**
 * The crash reporter's public face. Settings made before launch take effect at launch.
 */
public class Boost {

    /**
     * Starts reporting for the app of context: reads the manifest settings, installs native
     * capture, then ships LAUNCH, which spreads the principle and opens the database (uploading
     * what earlier runs left).
     */
    public static void launch(android.content.Context context) {
        Context bugfly = Context.global();
        bugfly.setApplicationContext(context);
        android.content.Context app = bugfly.getApplicationContext();
        if (app == null) return;
        BugflySignalListener.install(app);
        // The database waits for the next principle after its LAUNCH, so it is told first.
        bugfly.getDatabaseProxy().unload(Routine.LAUNCH);
        bugfly.getPrincipleProxy().unload(Routine.LAUNCH);
    }

    public static void proxyUnitySignal() {
        BugflySignalListener.proxyUnitySignal();
    }

    public static void setUploadUrl(String url) {
        Context.global().getPrincipleProxy().setUploadUrl(url);
    }

    public static void userPut(String key, String value) {
        Context.global().userPut(key, value);
    }

    public static void enable(boolean javaEnabled, boolean nativeEnabled, boolean logcatEnabled, boolean anrEnabled) {
        Context.global().getPrincipleProxy()
                .enableJava(javaEnabled)
                .enableNative(nativeEnabled)
                .enableLogcat(logcatEnabled)
                .enableAnr(anrEnabled);
    }

    public static void setBugflyId(String id) {
        Context.global().setBugflyId(id);
    }

    /**
     * Reports an exception the app (or a game engine's script layer) caught itself; repeats of the
     * same one are merged and sent with a growing delay.
     */
    public static void postException(String exception, String message, String stack) {
        Dockable.instanceOf(CrashProxy.class).ship(Routine.CUSTOM_EXCEPTION, new CustomException(exception, message, stack));
    }
}
