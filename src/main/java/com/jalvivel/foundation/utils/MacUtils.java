/*
 * Finds the hardware address of the interface named wlan0 by walking every network interface the
 * JVM lists.
 */
package com.jalvivel.foundation.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

    /** The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", "" when the system withholds it. */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name test ignores case; other interfaces are skipped, and with no wlan0 the
                // loop ends and "" is returned below.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff turns the signed byte into 0..255, so a byte of -2 prints as "fe",
                    // not as a negative number.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list: no address
        }
        return "";
    }
}
