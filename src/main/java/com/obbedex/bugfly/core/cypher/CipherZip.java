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
        try (DeflaterOutputStream zip = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_COMPRESSION))) {
            zip.write(input);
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
