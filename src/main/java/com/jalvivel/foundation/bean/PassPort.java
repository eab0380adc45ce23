package com.jalvivel.foundation.bean;

import com.obbedex.ft_fastjson.JSON;

/**
 * A logged-in account: account name ({@code pp}, ending in "@t" for a guest, "@gg", "@fb"... for other platforms),
 * uid, session token and the login's auth type, plus what the old account lists kept. Read from and written as JSON.
 */
public class PassPort {
    private String pp;
    private String uid;
    private String token;
    private String authType;
    private String email;
    private String uuid;
    private String bmv;
    private String time;
    private String type;

    public String getPp() { return pp; }
    public void setPp(String pp) { this.pp = pp; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAuthType() { return authType; }
    public void setAuthType(String authType) { this.authType = authType; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getBmv() { return bmv; }
    public void setBmv(String bmv) { this.bmv = bmv; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /** The passport as JSON (FoundationModule "currentPassPort" hands it to JS this way). */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
