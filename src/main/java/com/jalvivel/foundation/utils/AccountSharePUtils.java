package com.jalvivel.foundation.utils;

import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;
import com.obbedex.ft_fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The accounts the old SDK kept on this device: one preferences file ("BJMGF_NEW_SDK_USER"), each entry a
 * passport as JSON under its uid.
 */
public class AccountSharePUtils {
    private static final String ACCOUNT_FILE = "BJMGF_NEW_SDK_USER";

    /** The stored passports, null when there are none. */
    public static List<PassPort> getLocalAccountList(Context context) {
        Map<String, ?> all = context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE).getAll();
        List<PassPort> list = new ArrayList<>();
        for (Object json : all.values()) {
            try {
                PassPort passPort = JSON.parseObject(String.valueOf(json), PassPort.class);
                if (passPort != null) {
                    list.add(passPort);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list.isEmpty() ? null : list;
    }

    public static void clear(String fileName, Context context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
