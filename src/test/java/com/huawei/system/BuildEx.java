package com.huawei.system;

/** Test double of the Huawei system class that reports the OS brand; empty on other devices. */
public class BuildEx {
    public static String osBrand = "";

    public static String getOsBrand() {
        return osBrand;
    }
}
