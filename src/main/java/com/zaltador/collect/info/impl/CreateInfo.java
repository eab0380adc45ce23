/*
 * Holds a role-creation event, which ZaltadorCollect.collectCreateRole sends to "_c.gif". The
 * user, server and role come from ParamsInfo; the gender, SDK version and appflyerId come from
 * here, and each starts as "".
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A role created in the game. */
public class CreateInfo extends ParamsInfo {
    private String roleGender = "";
    private String sdkVersion = "";
    private String appflyerId = "";

    public String getRoleGender() { return roleGender; }
    public void setRoleGender(String roleGender) { this.roleGender = roleGender; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getAppflyerId() { return appflyerId; }
    public void setAppflyerId(String appflyerId) { this.appflyerId = appflyerId; }
}
