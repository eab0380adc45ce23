/*
 * Holds a click or page event, which ZaltadorCollect.collectEvent sends to "_e.gif". Beyond the
 * values in ParamsInfo, it keeps the SDK version and channel code, the module, page and button
 * fields, and one free extraParams string. Each starts as "", so no getter returns null unless a
 * setter was given null.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A click or page event: module (ed), page (ep), button (eb). */
public class EventInfo extends ParamsInfo {
    private String sdkVersion = "";
    /**
     * sdkChannelCode is a field apart from ParamsInfo's sdkChannel, so setting one leaves the
     * other as it was.
     */
    private String sdkChannelCode = "";
    private String pd = "";
    private String ed = "";
    private String ep = "";
    private String eb = "";
    private String ppi = "";
    private String eone = "";
    private String au = "";
    /**
     * extraParams is a single string, and this class neither parses it nor checks its format.
     */
    private String extraParams = "";

    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getSdkChannelCode() { return sdkChannelCode; }
    public void setSdkChannelCode(String sdkChannelCode) { this.sdkChannelCode = sdkChannelCode; }
    public String getPd() { return pd; }
    public void setPd(String pd) { this.pd = pd; }
    public String getEd() { return ed; }
    public void setEd(String ed) { this.ed = ed; }
    public String getEp() { return ep; }
    public void setEp(String ep) { this.ep = ep; }
    public String getEb() { return eb; }
    public void setEb(String eb) { this.eb = eb; }
    public String getPpi() { return ppi; }
    public void setPpi(String ppi) { this.ppi = ppi; }
    public String getEone() { return eone; }
    public void setEone(String eone) { this.eone = eone; }
    public String getAu() { return au; }
    public void setAu(String au) { this.au = au; }
    public String getExtraParams() { return extraParams; }
    public void setExtraParams(String extraParams) { this.extraParams = extraParams; }
}
