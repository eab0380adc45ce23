/*
 * Holds a role's entry into the game, which ZaltadorCollect.collectGameLogin sends to "_l.gif",
 * the same path that collectSDKLogin uses. The role, union and extension values add to the user,
 * server and role ids in ParamsInfo, and each starts as "".
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A role entering the game. */
public class GameLoginInfo extends ParamsInfo {
    private String loginType = "";
    /**
     * serverIdFromHelper is kept apart from ParamsInfo's serverId, and setting one does not change
     * the other.
     */
    private String serverIdFromHelper = "";
    private String roleName = "";
    /**
     * unionId and unionName are independent fields, and nothing here keeps them matching.
     */
    private String unionId = "";
    private String unionName = "";
    /**
     * roleLevel is a string like the rest, so no numeric range is checked when it is set.
     */
    private String roleLevel = "";
    private String roleProfession = "";
    private String sdkVersion = "";
    private String extendE3 = "";
    private String extendE5 = "";

    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getServerIdFromHelper() { return serverIdFromHelper; }
    public void setServerIdFromHelper(String serverIdFromHelper) { this.serverIdFromHelper = serverIdFromHelper; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
    public String getUnionName() { return unionName; }
    public void setUnionName(String unionName) { this.unionName = unionName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleProfession() { return roleProfession; }
    public void setRoleProfession(String roleProfession) { this.roleProfession = roleProfession; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getExtendE3() { return extendE3; }
    public void setExtendE3(String extendE3) { this.extendE3 = extendE3; }
    public String getExtendE5() { return extendE5; }
    public void setExtendE5(String extendE5) { this.extendE5 = extendE5; }
}
