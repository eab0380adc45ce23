package com.dratetor.router.pool;

import java.lang.reflect.Method;

/**
 * One handler of a named event: the component's method, what it takes, its priority and the
 * thread it runs on.
 */
public class ComponentEvent {
    private final String title;
    private final Object target;
    private final Method method;
    private final int priority;
    private final EventMethodPool.ThreadMode threadMode;

    public ComponentEvent(String title, Object target, Method method, int priority, EventMethodPool.ThreadMode threadMode) {
        this.title = title;
        this.target = target;
        this.method = method;
        this.priority = priority;
        this.threadMode = threadMode;
    }

    /** The title of the component it belongs to. */
    public String getTitle() {
        return title;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public int getPriority() {
        return priority;
    }

    public EventMethodPool.ThreadMode getThreadMode() {
        return threadMode;
    }
}
