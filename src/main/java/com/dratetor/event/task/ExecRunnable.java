package com.dratetor.event.task;

/** Work for {@link ThreadExecutors}: runs {@link #execute()} on the thread asked for. */
public interface ExecRunnable extends Runnable {
    void execute();

    @Override
    default void run() {
        execute();
    }
}
