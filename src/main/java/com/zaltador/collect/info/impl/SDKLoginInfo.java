/*
 * Holds one SDK login report: the login type, the SDK version and one extra value, each "" until
 * set, on top of the fields inherited from ParamsInfo.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A login to the SDK account. */
public class SDKLoginInfo extends ParamsInfo {
    private String loginType = "";
    private String sdkVersion = "";
    private String extendE5 = "";

    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getExtendE5() { return extendE5; }
    public void setExtendE5(String extendE5) { this.extendE5 = extendE5; }
}
