// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): only the
// members the SDK calls. It prints the UI language it is set to and keeps the dock manager; it shows no views.
package com.obbedex.ft_sdk_tw.app;

import android.content.Context;
import com.obbedex.ft_sdk_tw.ui.dock.DockManager;

public final class BJMGFSdk {
    private static final BJMGFSdk DEFAULT = new BJMGFSdk();
    private final DockManager dockManager = new DockManager();

    public static BJMGFSdk getDefault() {
        return DEFAULT;
    }

    public void setLanguage(Context context, String language) {
        System.out.println("[ft_sdk_tw] language " + language + " (" + context.getPackageName() + ")");
    }

    public DockManager getDockManager() {
        return dockManager;
    }
}
