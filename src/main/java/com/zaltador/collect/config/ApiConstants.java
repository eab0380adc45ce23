package com.zaltador.collect.config;

/**
 * The collector's root domains, each ending in "/" so that an event path ("_a.gif") is appended
 * as is. The defaults are placeholders that reach no server; the collect component replaces the
 * mainland ones from its sdk parameters ("basedomain", "basedomain2", "behaviordomain").
 */
public class ApiConstants {
    /** The URL of the last event sent. */
    public static String httpUrl = "";

    public static String Base_Collect_Root_Domain_Mainland = "https://collect.example/mainland/";
    public static String Base_Collect_Root_Domain_Mainland2 = "https://collect2.example/mainland/";
    public static String Base_Collect_Root_Domain_Oversea = "https://collect.example/oversea/";
    public static String Base_Collect_Root_Domain_Oversea2 = "https://collect2.example/oversea/";
    public static String Base_Collect_Root_Domain_HONGKONG_MACAU_TAIWAN = "https://collect.example/hmt/";

    public static String Behaviour_Collect_Root_Domain_Mainland = "https://behaviour.example/mainland/";
    public static String Behaviour_Collect_Root_Domain_Oversea = "https://behaviour.example/oversea/";
    public static String Behaviour_Collect_Root_Domain_HONGKONG_MACAU_TAIWAN = "https://behaviour.example/hmt/";
}
