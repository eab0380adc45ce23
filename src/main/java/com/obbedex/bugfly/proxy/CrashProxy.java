package com.obbedex.bugfly.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflySignalListener;
import com.obbedex.bugfly.entity.Error;
import com.obbedex.bugfly.entity.Principle;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The capture side: the Java uncaught-exception handler itself, and the hub that passes the
 * principle on to native and ANR capture, custom exceptions on to their merger, and, once the
 * database is open, the crash directories left by earlier runs on to NativeCrashProxy.
 */
public class CrashProxy extends Dockable implements Thread.UncaughtExceptionHandler {
    private final AtomicBoolean mCrashed = new AtomicBoolean(false);
    private Thread.UncaughtExceptionHandler mPrevious;

    /** Only the first crash of the process is handled. */
    @ImportPoint(routine = Routine.MARK_CRASHED)
    public Boolean onMarkCrashed() {
        return mCrashed.compareAndSet(false, true);
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle p) {
        synchronized (this) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            if (p.JavaEnabled && current != this) {
                mPrevious = current;
                Thread.setDefaultUncaughtExceptionHandler(this);
            } else if (!p.JavaEnabled && current == this) {
                Thread.setDefaultUncaughtExceptionHandler(mPrevious);
            }
        }
        ship(Routine.SET_PRINCIPLE, p);
    }

    @ImportPoint(routine = Routine.DATABASE_OPEN)
    public void onDatabaseOpen(SQLiteDatabase database) {
        File topDir = BugflySignalListener.getNativeCrashTopDir();
        if (topDir != null) ship(Routine.CHECK_STALE_CRASH, topDir.getAbsolutePath());
    }

    /**
     * Stores and uploads the crash before the previous handler (on Android, the one that ends the
     * process) runs. ServerProxy releases the ExitManager count taken here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (onMarkCrashed() && ExitManager.global().inc()) {
            shipSync(Routine.UPLOAD_ERROR, Error.fromThrowable(Error.TYPE_JAVA, thread, throwable), null);
        }
        Thread.UncaughtExceptionHandler previous = mPrevious;
        if (previous != null) previous.uncaughtException(thread, throwable);
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
        establish(NativeCrashProxy.class);
        establish(AnrProxy.class);
        establish(CustomExceptionProxy.class);
    }
}
