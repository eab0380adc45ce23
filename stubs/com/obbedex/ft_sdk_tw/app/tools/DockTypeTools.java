// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): it prints the
// dock type the account SDK UI is set to.
package com.obbedex.ft_sdk_tw.app.tools;

public final class DockTypeTools {
    private static final DockTypeTools INSTANCE = new DockTypeTools();

    public static DockTypeTools getInstance() {
        return INSTANCE;
    }

    public void setSdkType(int type) {
        System.out.println("[ft_sdk_tw] dock type " + type);
    }
}
