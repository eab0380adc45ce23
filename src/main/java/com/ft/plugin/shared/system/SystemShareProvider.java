package com.ft.plugin.shared.system;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The FileProvider that hands shared images to the chosen app, under its own class so it does not
 * clash with a game's FileProvider (manifest authority "&lt;package&gt;.system.share.provider").
 */
public class SystemShareProvider extends FileProvider {
    /** A content uri for the file under the authority (the share helper's context may be unset: then it throws). */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
