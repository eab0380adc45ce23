/*
 * Holds one request's kind, URL and time taken, all as strings that start as "", alongside the
 * values in ParamsInfo.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** How long a request took. */
public class NetWorkConsumeInfo extends ParamsInfo {
    private String askType = "";
    private String askUrl = "";
    /**
     * time is kept as text, so its unit and format are whatever the caller sets.
     */
    private String time = "";

    public String getAskType() { return askType; }
    public void setAskType(String askType) { this.askType = askType; }
    public String getAskUrl() { return askUrl; }
    public void setAskUrl(String askUrl) { this.askUrl = askUrl; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
