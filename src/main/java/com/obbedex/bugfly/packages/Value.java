/*
 * A typed, keyed byte payload. The three-argument constructor sets every field, while the empty
 * one leaves type 0 and key and data null. Error's parcel code writes the same three fields in
 * this order.
 */
package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * A keyed attachment: type 1 is plain data, type 2 zipped data.
 */
public class Value extends SerializableObject {
    @FieldAnno(order = 1)
    public byte type;
    @FieldAnno(order = 2)
    public String key;
    @FieldAnno(order = 3)
    public byte[] data;

    public Value() { }

    public Value(byte type, String key, byte[] data) {
        this.type = type;
        this.key = key;
        this.data = data;
    }
}
