/*
 * Holds one step of the game's start-up, which ZaltadorCollect.collectGameStart sends to "_st.gif"
 * unless the server's rules set isCloseGameStart. Its fields mirror GameDownloadInfo, with eventId
 * and startUpType in place of eventType, patchId and processState.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A step of the game's start-up. */
public class GameStartInfo extends ParamsInfo {
    private String eventId = "";
    private String startUpType = "";
    private String errorCode = "";
    private String errorInfo = "";
    private String url = "";
    private String extraParams = "";
    private String sdkVersion = "";

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getStartUpType() { return startUpType; }
    public void setStartUpType(String startUpType) { this.startUpType = startUpType; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    /**
     * These accessors are spelled getURL and setURL, as in GameDownloadInfo.
     */
    public String getURL() { return url; }
    public void setURL(String url) { this.url = url; }
    public String getExtraParams() { return extraParams; }
    public void setExtraParams(String extraParams) { this.extraParams = extraParams; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }

    /** The user id under the name the report gives it. */
    public String getUid() {
        // Returns ParamsInfo's userId, so the uid and the user id are one stored value.
        return getUserId();
    }
}
