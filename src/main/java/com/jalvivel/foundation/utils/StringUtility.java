/*
 * Null-safe string checks and an MD5 hex digest.
 */
package com.jalvivel.foundation.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class StringUtility {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for a non-empty string of the digits 0-9 only. */
    public static boolean isDigits(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Only ASCII 0-9 pass, so "-1", "1.5" and digits of other scripts give false.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits ("" for null). */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0-255, so each byte gives exactly
                // two digits; for example, -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
