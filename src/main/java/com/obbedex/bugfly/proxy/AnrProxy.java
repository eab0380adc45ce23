/*
 * onPrinciple sets the enabled flag and starts a watchdog thread when none is running. Each round,
 * the watchdog posts a flag-setting task to the main looper and sleeps for PERIOD. If the task has
 * not run by then, report ships an ANR Error built from the main thread's stack. The loop checks
 * the flag under the same lock and clears mWatchdog as it exits, so a later enable starts a fresh
 * thread.
 */
package com.obbedex.bugfly.proxy;

import android.os.Handler;
import android.os.Looper;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Error;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.util.ApplicationToolkit;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ANR capture: while enabled, a watchdog posts to the main thread each period when the app is in
 * the foreground; a post not run within the period is reported once, with the main thread's
 * stack, until the main thread answers again.
 */
public class AnrProxy extends Dockable {
    private static final long PERIOD = 5000;
    private volatile boolean mEnabled;
    private Thread mWatchdog;

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public synchronized void onPrinciple(Principle p) {
        // Disabling only clears the flag, so a running watchdog exits at its next check, up to
        // PERIOD later.
        mEnabled = p.AnrEnabled;
        if (mEnabled && mWatchdog == null) {
            mWatchdog = new Thread(this::watch, "bugfly-anr");
            mWatchdog.setDaemon(true);
            mWatchdog.start();
        }
    }

    private void watch() {
        Handler main = new Handler(Looper.getMainLooper());
        boolean reported = false;
        while (true) {
            synchronized (this) {
                if (!mEnabled) {
                    mWatchdog = null;
                    return;
                }
            }
            // In the background a round counts as answered without posting anything, so no ANR is
            // reported and the latch resets.
            AtomicBoolean answered = new AtomicBoolean(!ApplicationToolkit.isForeground());
            if (!answered.get()) main.post(() -> answered.set(true));
            try {
                Thread.sleep(PERIOD);
            } catch (InterruptedException ignored) {
            }
            if (answered.get()) {
                // Resetting after an answer lets a later, separate block be reported; a block that
                // lasts several periods is reported only once.
                reported = false;
            } else if (!reported && mEnabled) {
                reported = true;
                report();
            }
        }
    }

    private void report() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Throwable blocked = new Throwable("main thread blocked for " + PERIOD + " ms");
        blocked.setStackTrace(mainThread.getStackTrace());
        Error error = Error.fromThrowable(Error.TYPE_ANR, mainThread, blocked);
        error.exception = "ANR";
        if (ExitManager.global().inc()) shipSync(Routine.UPLOAD_ERROR, error, null);
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }
}
