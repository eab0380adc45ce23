/*
 * Counts started activities through the lifecycle callbacks: a start adds one and a stop removes
 * one, so isForeground is true while the count is positive. The other callbacks do nothing.
 */
package com.obbedex.bugfly.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obbedex.bugfly.core.Dockable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Follows the app's activities: the app is in the foreground while one of them is started. Its
 * creation time stands for the launch time.
 */
public class ActivityProxy extends Dockable implements Application.ActivityLifecycleCallbacks {
    private final long mCreatedTime = System.currentTimeMillis();
    /**
     * Atomic so that readers on other threads, such as an Error being built, see the current
     * count.
     */
    private final AtomicInteger mStarted = new AtomicInteger();

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public boolean isForeground() {
        return mStarted.get() > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted.incrementAndGet();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Floors at zero, so a stop with no matching start, such as one for an activity started
        // before registration, cannot drive the count negative and hide a later start.
        mStarted.updateAndGet(n -> Math.max(0, n - 1));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
