/*
 * Stateless string helpers for emptiness checks, MD5 hashing, hex encoding, capitalisation, and
 * conversion between strings and input streams. MD5 builds on bytesToHex. Both stream conversions
 * use Kotlin's UTF-8 default, so they round-trip.
 */
package sdk.proxy.component

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import sdk.proxy.protocol.StringToolProtocol

class StringToolComponent : StringToolProtocol{

    override fun isEmpty(str: CharSequence?): Boolean {
        // The text "null" in any case also counts as empty, so "Null" returns true.
        return str == null || str.isEmpty() || "null" == str.toString().lowercase(Locale.getDefault())
    }

    override fun MD5(value: String): String {
        return try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(value.toByteArray())!!
            bytesToHex(digest)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }.lowercase(Locale.getDefault())
    }

    override fun toUpperCaseFirstOne(s: String): String {
        // s must be non-empty because s[0] is read. The rest is lowercased, so "hELLO" becomes
        // "Hello".
        return "" + Character.toUpperCase(s[0]) + s.substring(1).lowercase(Locale.getDefault())
    }

    override fun convertStreamToString(inputStream: InputStream): String {
        return try {
            inputStream.use { stream ->
                val sb = java.io.ByteArrayOutputStream()
                val reader = ByteArray(1024)
                var n: Int
                // Reads in 1024-byte chunks until read returns -1. use closes the stream even on
                // failure, and any exception yields an empty string.
                while (stream.read(reader).also { n = it } >= 0) {
                    sb.write(reader, 0, n)
                }
                String(sb.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun convertStringToStream(str: String): InputStream? {
        return try {
            val bytes: ByteArray = str.toByteArray()
            ByteArrayInputStream(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun bytesToHex(bytes: ByteArray): String {
        val buf = java.lang.StringBuilder()
        for (value in bytes) {
            var i = value.toInt()
            // Bytes are signed, so -1 becomes 255 and gives "ff". Values under 16 get a leading
            // zero, so 10 gives "0a", which is uppercased at the end.
            if (i < 0) i += 256
            if (i < 16) buf.append("0")
            buf.append(Integer.toString(i, 16))
        }
        return buf.toString().uppercase(Locale.getDefault())
    }
}
