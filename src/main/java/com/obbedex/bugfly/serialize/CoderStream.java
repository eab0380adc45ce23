package com.obbedex.bugfly.serialize;

import java.nio.charset.StandardCharsets;

/**
 * What the serialize and deserialize streams share: strings travel as UTF-8.
 */
public abstract class CoderStream {
    public byte[] toBuffer(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public String toString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
