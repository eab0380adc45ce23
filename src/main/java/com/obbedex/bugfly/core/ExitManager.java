/*
 * Delays process exit until outstanding journal work ends: inc counts a job in, dec counts it out,
 * and exit either kills the process at once when the count is zero or sets an exit flag so that
 * the dec bringing the count to zero kills it. Once the flag is set inc refuses new work, and
 * waitEmpty blocks until the count drains.
 */
package com.obbedex.bugfly.core;

import android.os.Process;

import com.obbedex.bugfly.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class ExitManager {
    private static final ExitManager sJournalProxy = new ExitManager();
    /**
     * The low 29 bits hold the job count and bit 29 is the exit flag; three open jobs after exit
     * give 0x20000003, and the third dec leaves 0x20000000, which triggers the kill.
     */
    private static final int
            JCNT_MASK = 0x1fffffff,
            EXIT_FLAG = JCNT_MASK + 1,
            EXIT_MASK = ~JCNT_MASK;
    private final AtomicInteger mJournalCount;

    { mJournalCount = new AtomicInteger(0); }

    private ExitManager() { /* forbidden publicly create by multiple instances */ }

    public static ExitManager global() {
        return sJournalProxy;
    }

    public void dec() {
        int originalCount;
        originalCount = mJournalCount.decrementAndGet();

        // This is the count after decrementing; reaching zero without the exit flag only wakes
        // threads in waitEmpty.
        if ((originalCount & JCNT_MASK) == 0) {
            if ((originalCount & EXIT_MASK) != 0x00000000) {
                Logger.inner("exit when all journal cleared");
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
            else synchronized (mJournalCount) {
                mJournalCount.notifyAll();
            }
        }
    }

    public void exit() {
        // A repeated exit finds the flag already set and takes back its addition, so only one flag
        // stays set.
        int originalCount = mJournalCount.getAndAdd(EXIT_FLAG);
        if ((originalCount & EXIT_MASK) != 0) {
            mJournalCount.getAndAdd(-EXIT_FLAG); /*还原记录标识*/
        }

        if ((originalCount & JCNT_MASK) == 0) {
            Logger.inner("exit immediately");
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
        else Logger.inner("exit as journal cleared.");
    }

    public boolean inc() {
        // Returns false once exit has been requested, telling the caller not to start the job.
        if ((mJournalCount.get() & EXIT_FLAG) != 0) return false;

        mJournalCount.getAndIncrement();
        return true;
    }

    public void waitEmpty() {
        // The count is checked under the lock dec notifies with, so a close in between is not missed.
        synchronized (mJournalCount) {
            while ((mJournalCount.get() & JCNT_MASK) > 0)
                try {
                    mJournalCount.wait();
                }
                catch (InterruptedException e) { /* IGNORED */ }
        }
        Logger.inner(ExitManager.class, "finished waiting.");
    }
}
