/*
 * Hands image compression to the picker library, converting the fastjson options to org.json
 * through their JSON text.
 */
package com.jalvivel.framework;

import android.app.Activity;
import android.net.Uri;

import bjm.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

/** Image compression with fastjson options ("quality", "maxEdge"), done by the picker's own Compression. */
public class Compression {
    private final com.sydatec.core.picker.Compression compression = new com.sydatec.core.picker.Compression();

    public File compressImage(Activity activity, JSONObject options, Uri uri) throws IOException {
        try {
            return compression.compressImage(activity, new org.json.JSONObject(options.toJSONString()), uri);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
