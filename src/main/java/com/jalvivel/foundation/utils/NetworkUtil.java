/*
 * Collects network diagnostics: the mobile network generation from the TelephonyManager, the
 * signal of the first cell with a known dBm, and a ping of a domain run as an external process.
 * Each method catches its own failures and returns a fallback ("UNKNOWN", "", or status -1)
 * instead of throwing.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtil {

    /** The mobile network's generation ("2G", "3G", "4G", "5G"), "UNKNOWN" when the system doesn't tell. */
    @SuppressWarnings("deprecation")
    public static String getNetWorkTypeName(Context context) {
        int type;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            type = tm.getNetworkType();
        } catch (Exception e) {
            // A null service or a refused read both throw and end up here as "UNKNOWN".
            return "UNKNOWN";
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, calls carried over Wi-Fi, is counted with LTE here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /** The mobile signal strength in dBm, "" when unknown. */
    public static String getMobileDbm(Context context) {
        try {
            // getSignalStrength exists only from Android 10, so on older systems nothing is read
            // and "" is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength strength = tm.getSignalStrength();
                if (strength != null) {
                    for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                        int dbm = cell.getDbm();
                        // Integer.MAX_VALUE is the platform's value for an unavailable reading, so
                        // such cells are skipped and the next one is tried.
                        if (dbm != Integer.MAX_VALUE) {
                            return String.valueOf(dbm);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // withheld
        }
        return "";
    }

    /** Pings the domain (4 packets, 10 s at most): {exit status, ping's output}. */
    public static List<String> pingDomain(String domain) {
        List<String> result = new ArrayList<>();
        StringBuilder output = new StringBuilder();
        int status = -1;
        try {
            // redirectErrorStream merges stderr into stdout, so an error such as an unknown host
            // shows up in the same output and reading a single stream can't leave the error pipe
            // full.
            Process process = new ProcessBuilder("ping", "-c", "4", "-w", "10", domain).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            // waitFor runs only after the output is drained, so the process can't stall writing to
            // a full pipe; 0 is ping's success status.
            status = process.waitFor();
        } catch (Exception e) {
            // On an exception the status stays -1 and the message becomes the output, giving
            // {"-1", <exception message>}.
            output.append(e.getMessage());
        }
        // The list always holds two strings, the status first and the output second.
        result.add(String.valueOf(status));
        result.add(output.toString());
        return result;
    }
}
