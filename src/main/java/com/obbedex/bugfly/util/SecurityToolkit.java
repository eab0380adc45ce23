package com.obbedex.bugfly.util;

import com.obbedex.bugfly.log.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class SecurityToolkit {
    /** A new random 128-bit AES key, or null if the platform has no AES. */
    public static byte[] createAESKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            return generator.generateKey().getEncoded();
        } catch (Throwable e) {
            Logger.inner(e);
            return null;
        }
    }

    /** data encrypted with the X.509-encoded RSA public key (PKCS#1 padding), or null on failure. */
    public static byte[] encryptByRsa(byte[] data, byte[] publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Throwable e) {
            Logger.inner(e);
            return null;
        }
    }
}
