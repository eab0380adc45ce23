/*
 * Holds one step of a patch download. ZaltadorCollect sends it to "_dp.gif" from
 * collectGameDownload unless isCloseGameDownload is set, and from collectSdkPatchDownload only
 * when isOpenSdkPatchDownload is set. The one type therefore serves both the game's patches and
 * the SDK's own.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A step of a patch download. */
public class GameDownloadInfo extends ParamsInfo {
    private String eventType = "";
    private String patchId = "";
    private String processState = "";
    private String errorCode = "";
    private String errorInfo = "";
    private String url = "";
    private String extraParams = "";
    private String sdkVersion = "";

    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public String getPatchId() { return patchId; }
    public void setPatchId(String patchId) { this.patchId = patchId; }
    public String getProcessState() { return processState; }
    public void setProcessState(String processState) { this.processState = processState; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    /**
     * These accessors are spelled getURL and setURL, unlike the camel case used for the other
     * fields.
     */
    public String getURL() { return url; }
    public void setURL(String url) { this.url = url; }
    public String getExtraParams() { return extraParams; }
    public void setExtraParams(String extraParams) { this.extraParams = extraParams; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }

    /** The user id under the name the report gives it. */
    public String getUid() {
        // Reads ParamsInfo's userId, so setUserId and this method return the same value; no
        // separate uid is stored.
        return getUserId();
    }
}
