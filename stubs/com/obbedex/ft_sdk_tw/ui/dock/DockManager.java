// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): the floating
// dock: created on an activity, opened, closed and removed. It only keeps the dock's state and prints each change.
package com.obbedex.ft_sdk_tw.ui.dock;

import android.app.Activity;

public final class DockManager {
    private BJMGFDock dock;

    /** Creates the dock on the activity (replacing an earlier one) and shows it. */
    public synchronized BJMGFDock createDock(Activity activity, boolean userOnline) {
        dock = new BJMGFDock(activity.getClass().getName());
        System.out.println("[ft_sdk_tw] dock created on " + dock.getActivityName() + " online=" + userOnline);
        return dock;
    }

    /** The dock, or null when none was created or it was removed. */
    public synchronized BJMGFDock getDock() {
        return dock;
    }

    public synchronized boolean openDock() {
        if (dock == null) return false;
        dock.showing = true;
        System.out.println("[ft_sdk_tw] dock opened");
        return true;
    }

    public synchronized boolean closeDock() {
        if (dock == null) return false;
        dock.showing = false;
        dock.getDrawer().closeDirectDrawer();
        System.out.println("[ft_sdk_tw] dock closed");
        return true;
    }

    public synchronized boolean removeDock() {
        if (dock == null) return false;
        dock = null;
        System.out.println("[ft_sdk_tw] dock removed");
        return true;
    }
}
