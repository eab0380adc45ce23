/*
 * Holds one app start report: the SDK version and a user id, both "" until set, on top of the
 * fields inherited from ParamsInfo.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A start of the app. */
public class StartInfo extends ParamsInfo {
    private String sdkVersion = "";
    private String user_id = "";

    public String getSDKVersion() { return sdkVersion; }
    public void setSDKVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
}
