package com.obbedex.bugfly.core;

import com.obbedex.bugfly.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The one worker thread behind Dockable's asynchronous calls. Tasks run in the order they were
 * queued; a delayed task joins the order when its delay has passed.
 */
public class TaskQueue {
    private static final TaskQueue sGlobal = new TaskQueue();
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "bugfly-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskQueue() { }

    public static TaskQueue global() {
        return sGlobal;
    }

    private static Runnable guard(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                Logger.inner(e);
            }
        };
    }

    public void push(Runnable task) {
        mExecutor.execute(guard(task));
    }

    /** Runs the routine on to, then hands its result back to from's homeward entry. */
    public void ship(final Dockable from, final Dockable to, final int routine, final Object[] args) {
        push(() -> from.homeward(routine, to.unloadSync(routine, args)));
    }

    public void relavate(final Dockable to, final int routine, final Object[] args) {
        push(() -> to.unloadSync(routine, args));
    }

    public void relavate(final Dockable to, final int routine, long delay, final Object[] args) {
        mExecutor.schedule(guard(() -> to.unloadSync(routine, args)), delay, TimeUnit.MILLISECONDS);
    }
}
