/*
 * Holds the results of one domain check, which ZaltadorCollect.collectDomainInfo sends to
 * "_d.gif". Every value is a string that starts as "".
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** A domain's check: ping delay, resolved address and the route to it. */
public class CheckDomainResultInfo extends ParamsInfo {
    private String domain = "";
    /**
     * The delay is kept as text, like every value here, so no unit or number format is checked
     * when it is set.
     */
    private String delayTime = "";
    private String domainIP = "";
    /**
     * tracertIps and tracertTimes are two separate strings, and nothing here keeps their hops in
     * step with each other.
     */
    private String tracertIps = "";
    private String tracertTimes = "";
    private String sdkVersion = "";

    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getDelayTime() { return delayTime; }
    public void setDelayTime(String delayTime) { this.delayTime = delayTime; }
    public String getDomainIP() { return domainIP; }
    public void setDomainIP(String domainIP) { this.domainIP = domainIP; }
    public String getTracertIps() { return tracertIps; }
    public void setTracertIps(String tracertIps) { this.tracertIps = tracertIps; }
    public String getTracertTimes() { return tracertTimes; }
    public void setTracertTimes(String tracertTimes) { this.tracertTimes = tracertTimes; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
