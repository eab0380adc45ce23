package com.jalvivel.framework;

import android.app.Activity;
import android.content.Intent;

import bjm.fastjson.JSON;
import bjm.fastjson.JSONObject;

/**
 * The gallery picker (with crop) for SDK components, over com.sydatec.core.ImagePicker: fastjson options in, the
 * picked image or the error out through a Promise. The host activity's results go through the static
 * onActivityResult / onRequestPermissionsResult.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private static String sLanguage = "";
    private static Activity sActivity;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** The language of the picker's texts (the SDK's language name, e.g. "en"). */
    public static void setLanguage(String language) {
        sLanguage = language == null ? "" : language;
    }

    public static String getLanguage() {
        return sLanguage;
    }

    /** Options as com.sydatec.core.ImagePicker reads them: quality, cropping, width, height, maxEdge... */
    public void openPicker(Activity activity, JSONObject options, final Promise promise) throws org.json.JSONException {
        sActivity = activity;
        com.sydatec.core.ImagePicker.getInstance(activity).openPicker(new org.json.JSONObject(options.toJSONString()),
                new com.sydatec.core.picker.Promise(
                        args -> promise.resolve(JSON.parseObject(String.valueOf(args[0]))),
                        args -> promise.reject(JSON.parseObject(String.valueOf(args[0])))));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        com.sydatec.core.ImagePicker.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sActivity != null) {
            com.sydatec.core.ImagePicker.getInstance(sActivity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
