// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): a created dock.
package com.obbedex.ft_sdk_tw.ui.dock;

public final class BJMGFDock {
    private final String activityName;
    private final boolean userOnline;
    private final BJMGFDockDrawer drawer = new BJMGFDockDrawer(this);
    volatile boolean showing = true;

    BJMGFDock(String activityName, boolean userOnline) {
        this.activityName = activityName;
        this.userOnline = userOnline;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean isUserOnline() {
        return userOnline;
    }

    public boolean isShowing() {
        return showing;
    }

    public BJMGFDockDrawer getDrawer() {
        return drawer;
    }
}
