// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): only the
// members the SDK calls. It keeps the UI language and the dock manager; it shows no real views.
package com.obbedex.ft_sdk_tw.app;

import android.content.Context;
import com.obbedex.ft_sdk_tw.ui.dock.DockManager;

public final class BJMGFSdk {
    private static final BJMGFSdk DEFAULT = new BJMGFSdk();
    private final DockManager dockManager = new DockManager();
    private String language;

    public static BJMGFSdk getDefault() {
        return DEFAULT;
    }

    public synchronized void setLanguage(Context context, String language) {
        this.language = language;
        System.out.println("[ft_sdk_tw] language " + language + " (" + context.getPackageName() + ")");
    }

    public synchronized String getLanguage() {
        return language;
    }

    public DockManager getDockManager() {
        return dockManager;
    }
}
