package com.jalvivel.foundation.utils;

import android.content.Context;

import org.json.JSONObject;

/** The CDN settings the SDK keeps as JSON in the preference "BJGMSDK_CDN_JSON". */
public class BaseDomainUtility {
    private static final BaseDomainUtility INSTANCE = new BaseDomainUtility();

    public static BaseDomainUtility getInstance() {
        return INSTANCE;
    }

    /** The "is_show_easy_login" switch ("1" shows the quick login), "" when not set. */
    public String getIsShowEasyLogin(Context context) {
        try {
            return new JSONObject(SpUtil.getStringValue(context, "BJGMSDK_CDN_JSON", "{}"))
                    .optString("is_show_easy_login", "");
        } catch (Exception e) {
            return "";
        }
    }
}
