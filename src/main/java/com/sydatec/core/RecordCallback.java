/*
 * RecordFormat asks these before writing; returning true stops that write.
 */
package com.sydatec.core;

public interface RecordCallback {

    boolean onRecordWemTimeOut(int recordTimeMillTimeOut);

    boolean onRecordAmrTimeOut(int recordTimeMillTimeOut);

}
