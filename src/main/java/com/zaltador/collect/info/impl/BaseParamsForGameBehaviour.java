/*
 * Carries the role values of a game behaviour report. Every field starts as "", so a getter
 * returns "" until it is set, unless a setter was given null.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** The role values every game behaviour report carries. */
public class BaseParamsForGameBehaviour extends ParamsInfo {
    private String sdkVersion = "";
    /**
     * userId, serverId and roleId repeat fields of ParamsInfo, and the accessors below override
     * the inherited ones to read and write these copies. ParamsInfo's fields are private and
     * reached only through those accessors, so for this type they stay "" and unused.
     */
    private String userId = "";
    private String serverId = "";
    private String roleId = "";
    private String roleLevel = "";
    private String roleVocation = "";
    private String unionId = "";

    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleVocation() { return roleVocation; }
    public void setRoleVocation(String roleVocation) { this.roleVocation = roleVocation; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
}
