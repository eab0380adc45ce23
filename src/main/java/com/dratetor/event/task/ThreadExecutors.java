/*
 * Routes runnables to the Android main thread, a shared unbounded background pool, a shared
 * scheduled pool, or straight onto the calling thread, chosen by a ThreadToken. The main-thread
 * path wraps one static Handler in a fresh Executor per call, and that Executor carries its own
 * delay. Both pools live in the single private instance and are shared by every caller. The run
 * overloads drop a null runnable, then pick the target and the delay unit.
 */
package com.dratetor.event.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutors {

    /**
     * Bound to the main looper, so every posted command runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Core size 0 with a SynchronousQueue hands each task straight to an idle thread or starts a
     * new one, and idle threads end after 60 seconds.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(0);

    private static final ThreadExecutors INSTANCE = new ThreadExecutors();

    private ThreadExecutors() { }

    public static Executor mainThread(int delayInSeconds) {
        // A new MainThread per call keeps one caller's delay from affecting another. The
        // inner-class form needs the enclosing instance.
        MainThread executor = INSTANCE.new MainThread();
        // The multiply is done in long, so 5 seconds becomes 5000 ms without int overflow.
        executor.setDelay(delayInSeconds * 1000L);
        return executor;
    }

    public static Executor mainThread(long delayInMillisecond) {
        MainThread executor = INSTANCE.new MainThread();
        executor.setDelay(delayInMillisecond);
        return executor;
    }

    public static ExecutorService backgroundThread() {
        return INSTANCE.threadPoolExecutor;
    }

    public static ScheduledThreadPoolExecutor scheduledThread() {
        return INSTANCE.scheduledThreadPoolExecutor;
    }

    public static void run(ExecRunnable execRunnable, ThreadToken threadToken) {
        // The literal 0 is an int, so this call picks the seconds overload.
        run(execRunnable, threadToken, 0);
    }

    public static void run(ExecRunnable execRunnable, ThreadToken threadToken, int delayInSeconds) {
        if (execRunnable == null) {
            return;
        }
        switch (threadToken) {
            case UI:
                mainThread(delayInSeconds).execute(execRunnable);
                break;
            case BACKGROUND:
                // A delay of zero or less skips the scheduler and runs on the cached pool at once.
                if (delayInSeconds > 0) {
                    scheduledThread().schedule(execRunnable, delayInSeconds, TimeUnit.SECONDS);
                } else {
                    backgroundThread().execute(execRunnable);
                }
                break;
            default:
                // Any other token runs the task synchronously on the calling thread.
                execRunnable.execute();
                break;
        }
    }

    public static void run(ExecRunnable execRunnable, ThreadToken threadToken, long delayInMillisecond) {
        if (execRunnable == null) {
            return;
        }
        switch (threadToken) {
            case UI:
                mainThread(delayInMillisecond).execute(execRunnable);
                break;
            case BACKGROUND:
                if (delayInMillisecond > 0) {
                    scheduledThread().schedule(execRunnable, delayInMillisecond, TimeUnit.MILLISECONDS);
                } else {
                    backgroundThread().execute(execRunnable);
                }
                break;
            default:
                execRunnable.execute();
                break;
        }
    }

    private final class MainThread implements Executor {

        private long delayInMilliseconds = 0;

        public void setDelay(long delayInMilliseconds) {
            this.delayInMilliseconds = delayInMilliseconds;
        }

        @Override
        public void execute(Runnable command) {
            // A zero or negative delay posts the command for the next loop turn instead of
            // delaying it.
            if (delayInMilliseconds > 0) {
                mHandler.postDelayed(command, delayInMilliseconds);
            } else {
                mHandler.post(command);
            }
        }
    }

}
