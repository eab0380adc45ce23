package com.jalvivel.foundation.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * SDK values that should outlive a reinstall (uuid, try key...): kept in the app's preferences and, when the app
 * may use the shared storage, in a JSON file there ({@code hwy/<package>.sdkconfig}).
 */
public class AccountSDFileUtil {
    private static final AccountSDFileUtil INSTANCE = new AccountSDFileUtil();

    public static AccountSDFileUtil getInstance() {
        return INSTANCE;
    }

    /** The value of the key: from the shared file, else from the preferences (then copied to the file); "" if neither. */
    public String dealSDKInfo(Context context, String key) {
        String sdValue = readConfig(context).optString(key, "");
        String spValue = SpUtil.getStringValue(context, key, "");
        if (!TextUtils.isEmpty(sdValue)) {
            if (TextUtils.isEmpty(spValue)) {
                SpUtil.setStringValue(context, key, sdValue);
            }
            return sdValue;
        }
        if (!TextUtils.isEmpty(spValue)) {
            writeConfig(context, key, spValue);
            return spValue;
        }
        return "";
    }

    /** Writes the value to the shared file when the file holds another one. */
    public void compareSPAndSD(Context context, String key, String value) {
        if (!TextUtils.equals(readConfig(context).optString(key, ""), value)) {
            writeConfig(context, key, value);
        }
    }

    /** Writes the value only when the shared file holds none for the key. */
    public void savaSDKConfigForKey(Context context, String key, String value) {
        if (TextUtils.isEmpty(readConfig(context).optString(key, ""))) {
            writeConfig(context, key, value);
        }
    }

    public void forceSaveSDKConfigForKey(Context context, String key, String value) {
        writeConfig(context, key, value);
    }

    private File configFile(Context context) {
        return new File(new File(Environment.getExternalStorageDirectory(), "hwy"), context.getPackageName() + ".sdkconfig");
    }

    private JSONObject readConfig(Context context) {
        try {
            if (PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                File file = configFile(context);
                if (file.exists()) {
                    return new JSONObject(new String(FileUtil.getFileContent(file.getPath()), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private void writeConfig(Context context, String key, String value) {
        try {
            if (PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                JSONObject config = readConfig(context);
                config.put(key, value);
                FileUtil.saveFile(configFile(context).getPath(), config.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
