package com.dratetor.event.task;

/** Where {@link ThreadExecutors} runs work: the UI thread or a background thread. */
public enum ThreadToken {
    UI, BACKGROUND
}
