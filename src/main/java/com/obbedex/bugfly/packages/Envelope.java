package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * The outer packet of every exchange with the server, both ways; sBuffer holds an EnvelopeDetail.
 */
public class Envelope extends SerializableObject {
    @FieldAnno(order = 1)
    public short iVersion;
    @FieldAnno(order = 2)
    public byte cPacketType;
    @FieldAnno(order = 3)
    public int iRequestId;
    @FieldAnno(order = 4)
    public String sServantName;
    @FieldAnno(order = 5)
    public String sFuncName;
    @FieldAnno(order = 6)
    public byte[] sBuffer;
    @FieldAnno(order = 7)
    public Map<String, String> context;
    @FieldAnno(order = 8)
    public Map<String, String> status;
}
