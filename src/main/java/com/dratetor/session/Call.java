package com.dratetor.session;

/** One piece of work for a {@link Dispatcher}. */
public abstract class Call {
    public abstract void execute() throws InterruptedException;
}
