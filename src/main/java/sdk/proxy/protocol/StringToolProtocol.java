/*
 * Declares text, hashing and stream conversions. Charset and null handling are left to the
 * implementing class.
 */
package sdk.proxy.protocol;

import java.io.InputStream;

/** String helpers. */
public interface StringToolProtocol {
    boolean isEmpty(CharSequence str);
    String MD5(String value);
    String toUpperCaseFirstOne(String s);
    String convertStreamToString(InputStream inputStream);
    InputStream convertStringToStream(String str);
    String bytesToHex(byte[] bytes);
}
