/*
 * Base for loaders that read strings and drawables from a language package file kept under the
 * app's files directory. install copies the subclass's named asset there once, and load builds a
 * Resources and a package name from that file. The getters look keys up in it, or fall back to the
 * app's own resources by the same name when load never set mResources. Failures are printed and
 * swallowed, so callers see empty or null results.
 */
package com.dratetor.language.loader.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class BaseLoader implements Loader {
    private final String TAG = "BaseLoader";
    protected Context mContext;
    protected Resources mResources;
    protected String mLanguageFilePath;
    protected String mPackageName;

    protected abstract String fileName();

    @Override
    public void install(Context context) {
        try {
            this.mContext = context;
            String filesPath = context.getFilesDir().getPath();
            // For example, a files directory of /f and a file name of a.pkg give
            // /f/language/a.pkg.
            mLanguageFilePath = filesPath + "/language" + "/" + fileName();
            Log.i(TAG, String.format("language file path : %s", mLanguageFilePath));
            File languagePath = new File(mLanguageFilePath);
            // An existing file is kept as it is, so a changed asset is not copied again until this
            // file is removed.
            if (languagePath.exists()) {
                return;
            }

            Log.i(TAG, "language file does not exist");

            // Only makes the parent directory; the stream below creates the file itself.
            createFile(mLanguageFilePath);
            FileOutputStream fileOutputStream = new FileOutputStream(mLanguageFilePath, false);
            InputStream is = null;
            try {
                is = context.getAssets().open("dratetor_proxy_lang" + "/" + fileName());
                int ins;
                byte[] buffer = new byte[2048];
                while ((ins = is.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, ins);
                }
            } catch (Exception e) {
                // Removes the partial copy so the exists check above does not keep a truncated
                // file next time. The exception is rethrown to the outer catch.
                languagePath.delete();
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(Context context, String language) {
        try {
            if (context != null) {
                this.mContext = context;
            }
            File languageFile = new File(mLanguageFilePath);
            // Copies the file again when it was removed after install.
            if (!languageFile.exists()) {
                install(mContext);
            }

            // A copy of the app's own info with its source paths pointed at the language file, so
            // the package manager builds a Resources backed by that archive.
            ApplicationInfo appInfo = new ApplicationInfo(context.getApplicationInfo());
            appInfo.sourceDir = mLanguageFilePath;
            appInfo.publicSourceDir = mLanguageFilePath;
            mResources = context.getPackageManager().getResourcesForApplication(appInfo);

            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(mLanguageFilePath, PackageManager.GET_ACTIVITIES);
            // The archive's package name is what getIdentifier needs to find resources declared
            // inside it.
            mPackageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getString(String key) {
        String value = "";
        try {
            if (mResources != null) {
                // An unknown key gives id 0, whose lookup throws and is caught, leaving the empty
                // string.
                int stringId = mResources.getIdentifier(key, "string", mPackageName);
                value = mResources.getString(stringId);
            } else {
                value = mContext.getResources().getString(getStringId(mContext, key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    @Override
    public Drawable getDrawable(String key) {
        Drawable drawable = null;
        try {
            if (mResources != null) {
                int drawableId = mResources.getIdentifier(key, "drawable", mPackageName);
                drawable = mResources.getDrawable(drawableId);
            } else {
                drawable = mContext.getResources().getDrawable(getDrawableId(mContext, key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    private int getStringId(Context context, String config) {
        return getResourceId(context, config, "string");
    }

    private int getDrawableId(Context context, String config) {
        return getResourceId(context, config, "drawable");
    }

    private int getResourceId(Context context, String elem, String type) {
        Resources resources = context.getResources();
        String pkName = context.getPackageName();
        return resources.getIdentifier(elem, type, pkName);
    }

    /**
     * Returns the directory that holds filePath, creating it if needed. A path ending in the
     * separator is taken as the directory itself; any other path is taken as a file, and its
     * parent is used.
     */
    private File createFile(String filePath) {
        File dirFile = new File(filePath);
        if (!filePath.endsWith(File.separator)) {
            dirFile = dirFile.getParentFile();
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }
}
