/*
 * Checks that ThreadExecutors.run picks the thread by token and honours the delay. A UI task runs
 * on the main looper only once the looper's clock passes the delay: the int delay 2 is not due at
 * 1.9 s but has run by 2.1 s. BACKGROUND tasks run off the main thread, and the long delay 300
 * holds for at least 300 ms of real time.
 */
package com.dratetor.event.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadExecutorsTest {

    @Test
    public void runsOnTheThreadAskedForAfterItsDelay() throws Exception {
        AtomicReference<Thread> ui = new AtomicReference<>();
        ThreadExecutors.run(() -> ui.set(Thread.currentThread()), ThreadToken.UI, 2);
        // The main looper's clock moves only when told to. 1.9 s is short of the delay, so nothing
        // has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, ui.get());
        // 200 ms more brings the clock to 2.1 s, and the task has now run on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(Looper.getMainLooper().getThread(), ui.get());

        // Capacity 2 holds both background results. poll waits up to 5 s because these tasks run
        // on another thread, not on the looper.
        BlockingQueue<Thread> background = new ArrayBlockingQueue<>(2);
        ThreadExecutors.run(() -> background.add(Thread.currentThread()), ThreadToken.BACKGROUND);
        assertNotSame(Looper.getMainLooper().getThread(), background.poll(5, TimeUnit.SECONDS));

        long start = System.nanoTime();
        ThreadExecutors.run(() -> background.add(Thread.currentThread()), ThreadToken.BACKGROUND, 300L);
        assertNotSame(Looper.getMainLooper().getThread(), background.poll(5, TimeUnit.SECONDS));
        // The wall time covers both posting and running, so at least 300 ms shows the delay was
        // kept.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
    }
}
