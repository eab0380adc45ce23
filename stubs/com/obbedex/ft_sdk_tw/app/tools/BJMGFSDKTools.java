// Stand-in for the maker's international account SDK UI (com.obbedex.ft_sdk_tw, an outside binary library): the account
// SDK's own record of whether the current user is signed in.
package com.obbedex.ft_sdk_tw.app.tools;

public final class BJMGFSDKTools {
    private static final BJMGFSDKTools INSTANCE = new BJMGFSDKTools();
    public volatile boolean isCurrUserStatusOnLine;

    public static BJMGFSDKTools getInstance() {
        return INSTANCE;
    }
}
