package com.dratetor.language.loader.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A language pack: installed once from the assets, loaded as resources, read by name. */
public interface Loader {
    void install(Context context);

    void load(Context context, String language);

    String getString(String key);

    Drawable getDrawable(String key);
}
