/*
 * Compresses with zlib deflate at the highest level on encrypt and inflates on decrypt, collecting
 * the output through CipherGzip.readAll.
 */
package com.obbedex.bugfly.core.cypher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 *  Zip "cipher": zlib deflate on encrypt, inflate on decrypt.
 */
public final class CipherZip implements ICipher {

    @Override
    public byte[] encrypt(byte[] input) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing a DeflaterOutputStream does not end a Deflater that was passed in, so the
        // finally calls end() to free its native memory even when the write throws.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try (DeflaterOutputStream zip = new DeflaterOutputStream(out, deflater)) {
            zip.write(input);
        } finally {
            deflater.end();
        }
        return out.toByteArray();
    }

    @Override
    public byte[] decrypt(byte[] input) throws Exception {
        try (InflaterInputStream zip = new InflaterInputStream(new ByteArrayInputStream(input))) {
            return CipherGzip.readAll(zip);
        }
    }
}
