/*
 * Holds one event a game defines for itself as five string fields, each "" until set, on top of
 * the fields inherited from ParamsInfo.
 */
package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.ParamsInfo;

/** An event of the game's own definition. */
public class UserDefinedInfo extends ParamsInfo {
    private String elementBuiltId = "";
    private String elementId = "";
    private String elementProcedureId = "";
    private String errorCode = "";
    /**
     * The polling number is kept as a string like the other fields, so a caller formats a count
     * itself, e.g. setPollingNumber(String.valueOf(3)) stores "3".
     */
    private String pollingNumber = "";

    public String getElementBuiltId() { return elementBuiltId; }
    public void setElementBuiltId(String elementBuiltId) { this.elementBuiltId = elementBuiltId; }
    public String getElementId() { return elementId; }
    public void setElementId(String elementId) { this.elementId = elementId; }
    public String getElementProcedureId() { return elementProcedureId; }
    public void setElementProcedureId(String elementProcedureId) { this.elementProcedureId = elementProcedureId; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getPollingNumber() { return pollingNumber; }
    public void setPollingNumber(String pollingNumber) { this.pollingNumber = pollingNumber; }
}
