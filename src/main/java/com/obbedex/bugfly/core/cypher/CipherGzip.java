/*
 * Applies plain gzip compression, not real encryption: encrypt writes the input through a GZIP
 * stream into a byte buffer, and decrypt unpacks it. readAll is shared with CipherZip to drain any
 * inflating stream into a byte array.
 */
package com.obbedex.bugfly.core.cypher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 *  Gzip "cipher": gzip on encrypt, gunzip on decrypt.
 */
public final class CipherGzip implements ICipher {

    /**
     * Copies in 4096-byte chunks and stops once read returns zero or less; the caller still owns
     * and closes the stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Override
    public byte[] encrypt(byte[] input) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer is read only after the stream is closed, because closing is what writes the
        // gzip trailer.
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(input);
        }
        return out.toByteArray();
    }

    @Override
    public byte[] decrypt(byte[] input) throws Exception {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(input))) {
            return readAll(zip);
        }
    }
}
