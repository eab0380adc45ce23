/*
 * Gives subclasses create, insert-or-replace, query, update and delete over one SQLite table whose
 * name and columns they supply. onOpen must run first, because it stores the database handle that
 * every other operation uses. Write methods catch any Throwable, log it and return a sentinel
 * instead.
 */
package com.obbedex.bugfly.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.log.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  SQLite 数据库的基本抽象 ，实现了增删改查的基本操作
 */
public abstract class DatabaseModule<T extends Parcelable> extends Dockable {
    private SQLiteDatabase mDatabase;
    /**
     * Evaluated while the base class is being constructed, before subclass fields are initialized,
     * so getTableName must not depend on subclass instance state.
     */
    private final String mTableName = getTableName();

    public DatabaseModule() {
    }

    public long deleteOne(String where) {
        // Stays -1 if the delete throws, including when onOpen has not yet stored a database.
        long count = -1;
        try {
            count = mDatabase.delete(mTableName, where, null);
        } catch (Throwable t) {
            Logger.inner(t);
        }
        return count;
    }

    protected abstract ContentValues getContentValues(final T data, final Class<?> clazz);
    public abstract String getTableName();

    public abstract void initTableColumns(Map<String, String> columns);

    public long insertOne(final T data) {
        long id = -1;
        try {
            // replace inserts, or overwrites a row on a constraint conflict, and returns the row
            // id or -1; "_ui" is the null-column hack used when the values are empty.
            id = mDatabase.replace(mTableName, "_ui", getContentValues(data, data.getClass()));
        } catch (Throwable t) {
            Logger.inner(t);
        }
        return id;
    }

    @ImportPoint(routine = Routine.DATABASE_CREATE)
    public void onCreateDatabase(final SQLiteDatabase database) {
        log("create database " + mTableName);

        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(mTableName);
        builder.append("(");

        // LinkedHashMap keeps the order in which initTableColumns inserts, so {_id: INTEGER, msg:
        // TEXT} for table t yields "CREATE TABLE IF NOT EXISTS t(_id INTEGER,msg TEXT)".
        Map<String /*field*/, String /*type*/> tmp = new LinkedHashMap<>();
        initTableColumns(tmp);

        Iterator<Map.Entry<String, String>> it = tmp.entrySet().iterator();
        Map.Entry<String, String> next;

        while (it.hasNext()) {
            next = it.next();
            builder.append(next.getKey()).append(" ").append(next.getValue()).append(",");
        }

        //移除最后一个 “,”
        builder.setLength(builder.length() - 1);
        // The setLength trim above removes a trailing comma only when initTableColumns added at
        // least one column.
        builder.append(")");

        String sql = builder.toString();
        log(sql);

        database.execSQL(sql);
    }

    @ImportPoint(routine = Routine.DATABASE_VERSION_CHANGE)
    public void onDatabaseVersionChange(final SQLiteDatabase database, int oldVersion, int newVersion) {
        log("update database " + mTableName);
        log("drop database t_ui " + mTableName);
        // Both version numbers are ignored, and every stored row is dropped before the table is
        // recreated.
        database.execSQL("DROP TABLE IF EXISTS " + mTableName);

        // 删除旧表后重建
        onCreateDatabase(database);
    }

    @ImportPoint(routine = Routine.DATABASE_OPEN)
    public void onOpen(final SQLiteDatabase database) {
        mDatabase = database;
    }

    protected Cursor query() {
        return query(null, null);
    }

    protected Cursor query(String where) {
        return query(null, where);
    }

    protected Cursor query(String[] columns, String where) {
        Cursor c = null;

        // Returns null rather than throwing when the handle is unset or closed; callers own any
        // returned cursor and must close it.
        if (mDatabase != null && mDatabase.isOpen()) {
            c = mDatabase.query(false, mTableName, columns, where, null, null, null, null, null);
        }

        return c;
    }

    protected Cursor query(String[] columns, String limit, String where, String... args) {
        // Needs onOpen to have run; args bind to the ? placeholders in where, and limit becomes
        // the LIMIT clause.
        return mDatabase.query(false, mTableName, columns, where, args, null, null, null, limit);
    }

    protected int update(final ContentValues values, String where, String ... args) {
        // Stays 0, the same as "no rows matched", when the update throws.
        int result = 0;

        try {
            result = mDatabase.update(mTableName, values, where, args);
        } catch (Throwable e) {
            Logger.inner(e);
        }

        return result;
    }

}
