/*
 * Adds a key and a transformation name; each setter returns an IKeyedCipher so calls can chain.
 */
package com.obbedex.bugfly.core.cypher;

public interface IKeyedCipher extends ICipher {
    IKeyedCipher setKey(byte[] key);

    IKeyedCipher setTransformation(String transformation);
}
