/*
 * Holds one process-wide record of the game session: an eagerly created instance whose plain
 * getters and setters carry server, role, guild and area values between callers, and
 * clearCurrGameInfo empties it again.
 */
package com.jalvivel.foundation.bean;

import java.util.List;

/** The game's current server, role and guild (union), as the game or JS reports them. */
public class AppGameInfo {
    /**
     * Built when the class loads, so getInstance never returns null and every caller reads and
     * writes the same fields.
     */
    private static final AppGameInfo INSTANCE = new AppGameInfo();

    /**
     * Every field starts null and stays null until its setter runs; setters store what they are
     * given, null included, with no checks.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String professionId;
    private String unionId;
    private String unionName;
    private String currAreaId;
    /**
     * Kept by reference: a caller that changes the list it passed in, or the one the getter
     * returned, changes the stored list too.
     */
    private List<AreaInfo> areaInfoList;

    public static AppGameInfo getInstance() {
        return INSTANCE;
    }

    /** Forgets the session's game info, as at logout. */
    public void clearCurrGameInfo() {
        // The chained assignment sets all nine string fields to null; the list is cleared on its
        // own line because it has another type.
        serverId = serverName = roleId = roleName = roleLevel = professionId = unionId = unionName = currAreaId = null;
        areaInfoList = null;
    }

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getProfessionId() { return professionId; }
    public void setProfessionId(String professionId) { this.professionId = professionId; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
    public String getUnionName() { return unionName; }
    public void setUnionName(String unionName) { this.unionName = unionName; }
    public String getCurrAreaId() { return currAreaId; }
    public void setCurrAreaId(String currAreaId) { this.currAreaId = currAreaId; }
    public List<AreaInfo> getAreaInfoList() { return areaInfoList; }
    public void setAreaInfoList(List<AreaInfo> areaInfoList) { this.areaInfoList = areaInfoList; }
}
