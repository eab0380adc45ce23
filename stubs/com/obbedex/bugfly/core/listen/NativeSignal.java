// Stand-in for the crash reporter's native signal-capture library (JNI), which can't run here. The real one
// installs handlers for fatal signals; on a crash it writes crash.ini, backtrace.txt, backtrace_opt.txt and a
// tombstone into a new directory under the crash directory and calls BugflySignalListener.onNativeCrash. This
// one only keeps the state the Java side gives it, so that state can be read back.
package com.obbedex.bugfly.core.listen;

import java.io.File;

public final class NativeSignal {
    private static volatile String sCrashDir;
    private static volatile boolean sEnabled;
    private static volatile boolean sLogcat;
    private static volatile int sProxied;

    private NativeSignal() { }

    /** Makes the crash directory; false when it can't be made. */
    static boolean install(String crashDir) {
        File dir = new File(crashDir);
        boolean ready = dir.isDirectory() || dir.mkdirs();
        sCrashDir = ready ? crashDir : null;
        return ready;
    }

    /** Handling is on only while installed and enabled. */
    static void enable(boolean enabled) {
        sEnabled = enabled && sCrashDir != null;
    }

    static void enableLogcat(boolean enabled) {
        sLogcat = enabled;
    }

    static void proxySignals() {
        if (sCrashDir != null) sProxied++;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
