/*
 * Carries the options and working state of one picker request: media type, selection, crop size
 * and quality settings with their defaults, camera capture URIs and path, and integer-keyed maps
 * of permission and activity-result listeners.
 */
package com.sydatec.core;

import android.net.Uri;

import com.sydatec.core.picker.Compression;
import com.sydatec.core.picker.ResultCollector;

import java.util.HashMap;

import org.json.JSONObject;

public class PickerEvent {
    public JSONObject options;
    public HashMap<Integer, ImagePicker.PermissionListener> permissionListeners;
    public HashMap<Integer, ImagePicker.ActivityResultListener> activityResultListeners;

    public String mediaType = "photo";
    public boolean multiple = false;
    public boolean cropping = false;
    public int maxFiles = 5;

    public int width = 200;
    public int height = 200;
    public int maxEdge = 1024;

    public boolean camera = false;
    public Uri tempUri;
    public Uri mCameraCaptureURI;
    public String mCurrentPhotoPath;

    public int quality = 75;
    public boolean roundMask = false;

    public Compression compression;
    public ResultCollector resultCollector;

    /**
     * Starts both listener maps empty and creates a Compression; options, resultCollector and the
     * URIs stay null until assigned.
     */
    public PickerEvent() {
        permissionListeners = new HashMap<Integer, ImagePicker.PermissionListener>();
        activityResultListeners = new HashMap<Integer, ImagePicker.ActivityResultListener>();
        compression = new Compression();
    }
}
