/*
 * Holds one network error report as string fields that all start as "", so a report built with the
 * no-argument constructor and only some setters sends "" for the rest rather than null. The
 * six-argument constructor fills the request kind, address, error code, SDK version and message,
 * and hands the user id to the inherited setUserId. AcquisitionTools.errorInfo builds every report
 * this way, with an empty user id.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A failed request or a network report. */
public class NetWorkErrorInfo extends ParamsInfo {
    private String askType = "";
    private String askUrl = "";
    private String errorCode = "";
    private String errorMsg = "";
    private String sdkVersion = "";
    /**
     * Fields keep whatever a setter gives, null included; AcquisitionTools sets ext1 and ext3
     * straight from a map lookup, which yields null for a missing key.
     */
    private String ext1 = "";
    private String ext3 = "";
    private String extraParams = "";

    public NetWorkErrorInfo() {
    }

    /**
     * The kind comes before the address, so AcquisitionTools' type argument lands in askType and
     * its apiName in askUrl.
     */
    public NetWorkErrorInfo(String askType, String askUrl, String errorCode, String sdkVersion, String userId, String errorMsg) {
        this.askType = askType;
        this.askUrl = askUrl;
        this.errorCode = errorCode;
        this.sdkVersion = sdkVersion;
        setUserId(userId);
        this.errorMsg = errorMsg;
    }

    public String getAskType() { return askType; }
    public void setAskType(String askType) { this.askType = askType; }
    public String getAskUrl() { return askUrl; }
    public void setAskUrl(String askUrl) { this.askUrl = askUrl; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getExt1() { return ext1; }
    public void setExt1(String ext1) { this.ext1 = ext1; }
    public String getExt3() { return ext3; }
    public void setExt3(String ext3) { this.ext3 = ext3; }
    public String getExtraParams() { return extraParams; }
    public void setExtraParams(String extraParams) { this.extraParams = extraParams; }
}
