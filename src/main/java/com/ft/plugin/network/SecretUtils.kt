package com.ft.plugin.network

import android.util.Base64
import com.dratetor.sdkaes.PkgEncrypt
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Opens the encrypted payloads the console's network monitor shows: ".pkg" files (the XOR of the
 * pkg tool, PkgEncrypt) and the "data"/"obj" fields of the new SDK's requests and answers (Base64 of
 * AES/ECB/PKCS5 under the MD5 of the app key).
 */
object SecretUtils {

    fun pkgDecrypt(bytes: ByteArray, key: String): String =
        String(PkgEncrypt.simpleDecrypt(bytes, key.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)

    fun decryptForNewSDK(data: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8)), "AES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
