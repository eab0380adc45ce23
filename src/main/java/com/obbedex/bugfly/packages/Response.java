package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * The server's answer: result 0 is success; cmd 510 carries a Strategy in sBuffer.
 */
public class Response extends SerializableObject {
    @FieldAnno(order = 1)
    public int result;
    @FieldAnno(order = 2)
    public int cmd;
    @FieldAnno(order = 3)
    public byte[] sBuffer;
}
