/*
 * Unchecked exception carrying only a message, for failed deserialization.
 */
package com.obbedex.bugfly.serialize;

public class DeserializeException extends RuntimeException {
    public DeserializeException(String message) {
        super(message);
    }
}
