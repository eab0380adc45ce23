package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * Named packets inside an Envelope: "detail" holds the Request (or, in a reply, the Response).
 */
public class EnvelopeDetail extends SerializableObject {
    @FieldAnno(order = 1)
    public Map<String, byte[]> paper;
}
