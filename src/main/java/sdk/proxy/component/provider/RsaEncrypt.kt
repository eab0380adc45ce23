package sdk.proxy.component.provider

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA encryption of the values FtProvider shares, with the public key the app ships in
 * assets/[KEY_ASSET] (Base64 of the X.509 encoding); only the holder of the private key reads them.
 */
object RsaEncrypt {
    const val KEY_ASSET = "ft_provider_public.key"

    /** Base64 (no wrap) of the PKCS#1-padded RSA encryption of [value]'s UTF-8 bytes. */
    @JvmStatic
    fun encrypt(context: Context, value: String): String {
        val keyText = context.assets.open(KEY_ASSET).use { String(it.readBytes()) }.trim()
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(keyText, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
