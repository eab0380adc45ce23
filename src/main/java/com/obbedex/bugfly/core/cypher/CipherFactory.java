/*
 * Maps an integer mode to a new ICipher: ZIP (1) gives CipherZip, GZIP (2) gives CipherGzip, and
 * any other value gives null.
 */
package com.obbedex.bugfly.core.cypher;

/**
 *  CipherFactory
 */

public final class CipherFactory {

    public static int ZIP = 1;
    public static int GZIP = 2;

    public static ICipher create(int mode) {
        if (mode == ZIP) {
            return new CipherZip();
        } else if (mode == GZIP) {
            return new CipherGzip();
        }

        return null;
    }

}
