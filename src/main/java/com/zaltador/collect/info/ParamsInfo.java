package com.zaltador.collect.info;

/**
 * An event for the collector, with the user, role and package values most events carry;
 * HttpUtils.setInfo chooses the fields it sends by the event's type.
 */
public abstract class ParamsInfo {
    private String userId = "";
    private String adId = "";
    private String productId = "";
    private String appVersion = "";
    private String sdkChannel = "";
    private String serverId = "";
    private String roleId = "";

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getSdkChannel() { return sdkChannel; }
    public void setSdkChannel(String sdkChannel) { this.sdkChannel = sdkChannel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
}
