/*
 * Holds the activation event's values on top of the ones in ParamsInfo.
 * ZaltadorCollect.collectActivate sends it to "_a.gif" only when Utils.writeData accepts it, and
 * otherwise logs its app version.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** The app's activation: sent once per app version. */
public class ActivateInfo extends ParamsInfo {
    private String advertisementId = "";
    private String sdkChannelCode = "";
    private String sdkVersion = "";
    private String oldVersion = "";
    private String appflyerId = "";

    public String getAdvertisementId() { return advertisementId; }
    public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
    public String getSdkChannelCode() { return sdkChannelCode; }
    public void setSdkChannelCode(String sdkChannelCode) { this.sdkChannelCode = sdkChannelCode; }
    /**
     * This accessor is spelled getSDKVersion, unlike the getSdkVersion of the other events, so
     * code that reads the version from any event must use this name here.
     */
    public String getSDKVersion() { return sdkVersion; }
    public void setSDKVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getOldVersion() { return oldVersion; }
    public void setOldVersion(String oldVersion) { this.oldVersion = oldVersion; }
    public String getAppflyerId() { return appflyerId; }
    public void setAppflyerId(String appflyerId) { this.appflyerId = appflyerId; }
}
