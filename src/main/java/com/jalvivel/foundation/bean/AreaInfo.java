package com.jalvivel.foundation.bean;

/** One game area of the list JS sends as JSON (FoundationModule.setSingleAppGameInfo "areaInfoList"). */
public class AreaInfo {
    private String areaId;
    private String areaName;

    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
}
