package com.obbedex.bugfly.core.listen;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.proxy.NativeCrashProxy;
import com.obbedex.bugfly.util.Toolkit;

import java.io.File;

/**
 * Java side of the native signal capture. The native handler writes each crash into its own
 * directory under the native crash directory (crash.ini, backtrace.txt, backtrace_opt.txt,
 * tombstone) and then calls onNativeCrash with that directory's name.
 */
public class BugflySignalListener {
    private static final String NATIVE_CRASH_DIR = "bugfly_native_crash";
    private static volatile File sTopDir;

    /** Installs the native handlers, writing under files/bugfly_native_crash. */
    public static void install(android.content.Context context) {
        File topDir = new File(context.getFilesDir(), NATIVE_CRASH_DIR);
        sTopDir = NativeSignal.install(topDir.getAbsolutePath()) ? topDir : null;
    }

    public static void enable(boolean enabled) {
        NativeSignal.enable(enabled);
    }

    public static void enableLogcat(boolean enabled) {
        NativeSignal.enableLogcat(enabled);
    }

    /** Puts the handlers back in front of those a game engine (Unity) installed after them. */
    public static void proxyUnitySignal() {
        NativeSignal.proxySignals();
    }

    public static File getNativeCrashTopDir() {
        return sTopDir;
    }

    /** The directory of one native crash, or null when it does not exist. */
    public static File getNativeCrashDir(String baseName) {
        return Toolkit.getFileUnderDirectory(sTopDir, baseName);
    }

    /** Called by the native handler on the crashing thread; returns once the crash is handled. */
    public static void onNativeCrash(String baseName) {
        Dockable.instanceOf(NativeCrashProxy.class).unloadSync(Routine.CRASH_OCCURRED, baseName);
    }
}
