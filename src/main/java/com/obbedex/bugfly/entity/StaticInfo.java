package com.obbedex.bugfly.entity;

import com.obbedex.bugfly.util.ApplicationToolkit;

/**
 * Facts about the app and device, filled in when the application context is set.
 */
public class StaticInfo {
    private static final StaticInfo sGlobal = new StaticInfo();

    public String AppVersion;
    public String AppLabel;
    public String DeviceId;
    public String Country;
    public long LaunchTime;
    public String Brand;
    public String OsVersion;
    public String UserId;
    public String Channel;

    public static StaticInfo global() {
        return sGlobal;
    }

    public String getPackage() {
        return ApplicationToolkit.getPackage();
    }
}
