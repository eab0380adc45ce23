/*
 * Process-wide holder of the active language loader. install picks a loader from the language
 * name, copies the loader's file and loads it; getString and getDrawable then forward lookups to
 * that loader. Called before install, they log and return an empty string or null.
 */
package com.dratetor.language.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dratetor.language.loader.base.BaseLoader;

public class LoaderMonitor {
    private final String TAG = "LoaderMonitor";
    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile LoaderMonitor instance;

    public static LoaderMonitor getInstance() {
        if (instance == null) {
            synchronized (LoaderMonitor.class) {
                if (instance == null)
                    instance = new LoaderMonitor();
            }
        }
        return instance;
    }

    private BaseLoader mLoader;

    protected void install(Context context, String language) {
        mLoader = LanguageFactory.valueOf(language).createLoader();
        mLoader.install(context);
        mLoader.load(context, language);
    }

    protected String getString(String key) {
        if (mLoader == null) {
            Log.i(TAG, "language loader is null");
            return "";
        }
        return mLoader.getString(key);
    }

    protected Drawable getDrawable(String key) {
        if (mLoader == null) {
            Log.i(TAG, "language loader is null");
            return null;
        }

        return mLoader.getDrawable(key);
    }
}
