/*
 * Describes the sending device and app and carries one command: cmd identifies the command and
 * sBuffer holds its body. The remaining fields describe the platform, product, build, OS, network
 * and session. The FieldAnno orders 1 to 19 fix each field's serialized position.
 */
package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * What the device sends with every command: who and what it is, and the command's body.
 */
public class Request extends SerializableObject {
    @FieldAnno(order = 1)
    public byte platformId;
    @FieldAnno(order = 2)
    public String prodId;
    @FieldAnno(order = 3)
    public String bundleId;
    @FieldAnno(order = 4)
    public String version;
    @FieldAnno(order = 5)
    public String channel;
    @FieldAnno(order = 6)
    public String sdkVer;
    @FieldAnno(order = 7)
    public int cmd;
    /**
     * Raw bytes, so the command's body must already be serialized when it is set.
     */
    @FieldAnno(order = 8)
    public byte[] sBuffer;
    @FieldAnno(order = 9)
    public String model;
    @FieldAnno(order = 10)
    public String osVer;
    @FieldAnno(order = 11)
    public Map<String, String> reserved;
    @FieldAnno(order = 12)
    public String sessionId;
    @FieldAnno(order = 13)
    public long strategylastUpdateTime;
    @FieldAnno(order = 14)
    public String deviceId;
    @FieldAnno(order = 15)
    public String apn;
    @FieldAnno(order = 16)
    public long uploadTime;
    @FieldAnno(order = 17)
    public String androidId;
    @FieldAnno(order = 18)
    public String networkType;
    @FieldAnno(order = 19)
    public String sdkId;
}
