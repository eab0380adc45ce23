// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): a created dock.
package com.obbedex.ft_sdk_tw.ui.dock;

public final class BJMGFDock {
    private final String activityName;
    private final BJMGFDockDrawer drawer = new BJMGFDockDrawer(this);
    volatile boolean showing = true;

    BJMGFDock(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean isShowing() {
        return showing;
    }

    public BJMGFDockDrawer getDrawer() {
        return drawer;
    }
}
