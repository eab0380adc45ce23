/*
 * Encrypts and decrypts byte arrays with AES, using a key and transformation set through chainable
 * setters; both directions go through one doFinal helper. The helper first tries GCM parameters.
 * If the provider rejects them, it clears a static flag shared by every instance and retries with
 * an IvParameterSpec, so later calls in the process go straight to that branch.
 */
package com.obbedex.bugfly.core.cypher;

import java.security.InvalidAlgorithmParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  AES
 */

public final class CipherAES implements IKeyedCipher {

    // 如果 GCM 参数初始化失败，就不再使用 GCM
    private static boolean sUseGcm = true;

    private byte[] mKey;
    private String mTransformation = "AES/CBC/PKCS5Padding";

    private byte[] doFinal(byte []input, int mode) throws Exception {
        // A missing key or input yields null rather than an exception, so callers must null-check
        // the result.
        if (this.mKey == null || input == null) {
            return null;
        }

        SecretKeySpec keySpec = new SecretKeySpec(mKey,"AES");
        Cipher cipher = Cipher.getInstance(mTransformation);

        if (sUseGcm) {
            // Tag length in bits is the block size in bytes shifted left by three: a 16-byte AES
            // block gives 16 << 3 = 128.
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(cipher.getBlockSize() << 3, mKey);
            try {
                cipher.init(mode, keySpec, gcmParameterSpec);
            } catch (InvalidAlgorithmParameterException e) {
                sUseGcm = false;
                // The retry sees the flag already false and takes the IvParameterSpec branch, so
                // the method recurses at most once.
                return doFinal(input, mode);
            }
        } else {
            cipher.init(mode, keySpec, new IvParameterSpec(mKey));
        }

        return cipher.doFinal(input);
    }

    @Override
    public byte[] decrypt(byte[] input) throws Exception {
        return doFinal(input, Cipher.DECRYPT_MODE);
    }

    @Override
    public byte[] encrypt(byte[] input) throws Exception {
        return doFinal(input, Cipher.ENCRYPT_MODE);
    }

    @Override
    public IKeyedCipher setKey(byte[] key) {
        this.mKey = key;
        return this;
    }

    @Override
    public IKeyedCipher setTransformation(String transformation) {
        this.mTransformation = transformation;
        return this;
    }

}
