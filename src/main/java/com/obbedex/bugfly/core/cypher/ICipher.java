/*
 * A reversible byte transform: decrypt undoes encrypt, and either may throw.
 */
package com.obbedex.bugfly.core.cypher;

public interface ICipher {
    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;
}
