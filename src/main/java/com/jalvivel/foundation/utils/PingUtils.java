package com.jalvivel.foundation.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads values out of the ping command's output. */
public class PingUtils {
    private static final Pattern RTT = Pattern.compile("=\\s*([\\d.]+)/([\\d.]+)/([\\d.]+)");
    private static final Pattern TOTAL_TIME = Pattern.compile("time\\s+(\\d+)\\s*ms");
    private static final Pattern ADDRESS = Pattern.compile("PING\\s+\\S+\\s+\\(([^)]+)\\)");

    /** The average round trip of a successful ping, in ms as printed ("23.456"), as the first element. */
    public static List<Object> getPingTime(String output) {
        List<Object> list = new ArrayList<>();
        Matcher m = RTT.matcher(output);
        list.add(m.find() ? m.group(2) : "");
        return list;
    }

    /** The time a failed ping took in all ("4003ms"), as the first element. */
    public static List<Object> getPingFaildTime(String output) {
        List<Object> list = new ArrayList<>();
        Matcher m = TOTAL_TIME.matcher(output);
        list.add(m.find() ? m.group(1) + "ms" : "");
        return list;
    }

    /** The address the domain resolved to, "" when it didn't. */
    public static String getDomainDNS(String output) {
        Matcher m = ADDRESS.matcher(output);
        return m.find() ? m.group(1) : "";
    }
}
