/*
 * Unchecked exception carrying only a message, for failed serialization.
 */
package com.obbedex.bugfly.serialize;

public class SerializeException extends RuntimeException {
    public SerializeException(String message) {
        super(message);
    }
}
