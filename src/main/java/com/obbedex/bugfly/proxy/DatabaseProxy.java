package com.obbedex.bugfly.proxy;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.TaskQueue;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Principle;

/**
 * Owns the reporter's SQLite database and hands it to the table modules along the DATABASE_*
 * routines. Each launch (re)opens it, once the launch principle has reached every module, so
 * uploads of what is pending go to the URL of that principle.
 */
public class DatabaseProxy extends Dockable {
    private static final String NAME = "bugfly.db";
    private static final int VERSION = 1;
    private SQLiteOpenHelper mHelper;
    private volatile SQLiteDatabase mDatabase;
    private boolean mLaunched;

    public boolean isOpend() {
        SQLiteDatabase database = mDatabase;
        return database != null && database.isOpen();
    }

    @ImportPoint(routine = Routine.LAUNCH)
    public void onLaunch() {
        mLaunched = true;
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle p) {
        // The principle is shipped to several modules in one go; opening is queued behind them.
        if (mLaunched) {
            mLaunched = false;
            TaskQueue.global().push(this::open);
        }
    }

    private void open() {
        if (mHelper != null) mHelper.close();
        mHelper = new SQLiteOpenHelper(Context.global().getApplicationContext(), NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                shipSync(Routine.DATABASE_CREATE, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                shipSync(Routine.DATABASE_VERSION_CHANGE, db, oldVersion, newVersion);
            }
        };
        mDatabase = mHelper.getWritableDatabase();
        shipSync(Routine.DATABASE_OPEN, mDatabase);
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
        establish(CrashProxy.class);
    }
}
