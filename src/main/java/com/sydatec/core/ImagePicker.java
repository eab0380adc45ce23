/*
 * Runs a Unity-driven flow that picks, captures, crops and compresses images and videos, then
 * sends the outcome back to Unity as JSON. open parses the configuration into a PickerEvent, and
 * openPicker launches the gallery or, after a camera permission check, the camera. Every launch or
 * permission request gets a fresh request code from an instance counter and stores a listener
 * under it in the event. onActivityResult and onRequestPermissionsResult search the static event
 * list, remove the matching listener and run it. Results go to the event's ResultCollector and
 * Promise, whose callbacks call sendUnityResult.
 */
package com.sydatec.core;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sydatec.core.crop.Crop;
import com.sydatec.core.picker.Callback;
import com.sydatec.core.picker.Promise;
import com.sydatec.core.picker.RealPathUtil;
import com.sydatec.core.picker.ResultCollector;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker {

    /**
     * Error codes passed as the first argument of notifyProblem or reject, so the Unity side
     * receives them in the "error" part of the result.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final String E_FAILED_TO_OPEN_CAMERA = "E_FAILED_TO_OPEN_CAMERA";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    private static final String E_CANNOT_LAUNCH_CAMERA = "E_CANNOT_LAUNCH_CAMERA";
    /**
     * The constant name says PERMISSIONS, but the string sent is "E_PERMISSION_MISSING"; receivers
     * must match on the value.
     */
    private static final String E_PERMISSIONS_MISSING = "E_PERMISSION_MISSING";
    private static final String E_CAMERA_IS_NOT_AVAILABLE = "E_CAMERA_IS_NOT_AVAILABLE";
    private static final String E_CALLBACK_ERROR = "E_CALLBACK_ERROR";
    private static final String E_PICKER_CANCELLED_KEY = "E_PICKER_CANCELLED";
    private static final String E_PICKER_CANCELLED_MSG = "User cancelled image selection";
    private static final String TAG = "ImagePicker";
    /**
     * openPicker adds every event here before launching anything, so the two dispatch methods can
     * find the listeners that event registered.
     */
    private static List<PickerEvent> sPickerEvents = new ArrayList<PickerEvent>();
    private static ImagePicker instance;
    /**
     * Index 0 is read and index 1 is write. imagePickerResult requires both, while
     * onStoragePermissionResult looks only at the first grant result and the rationale for index
     * 0.
     */
    private static String[] permissions_storage = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Post-incremented for each permission request so every pending request has its own key in a
     * permissionListeners map. Starting far from activityRequestCode keeps the two kinds of code
     * apart.
     */
    private int permissionRequestCode = 22100;
    private int activityRequestCode = 33100;
    private Activity activity;
    /**
     * Only activity results and permission results are forwarded to this picker; open registers
     * this callback, and the other lifecycle hooks do nothing.
     */
    private MainActivityListener.Callback mainActivityListener = new MainActivityListener.Callback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ImagePicker.this.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onBackPressed() {

        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ImagePicker.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onPreCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onNewIntent(Intent intent) {

        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onRestart() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

    };
    /**
     * Set to false when a storage request is made. onStoragePermissionResult reads it to choose
     * which denial toast to show.
     */
    private boolean isFirstRequestStorage = true;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only RESULT_CANCELED and RESULT_OK are handled; any other code reports nothing. The image is
     * read from the URI that initiateCamera passed as EXTRA_OUTPUT, not from data, because the
     * camera writes the full image to that URI.
     */
    private void cameraPickerResult(final PickerEvent pickerEvent, Activity activity, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            pickerEvent.resultCollector.notifyProblem(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
        } else if (resultCode == Activity.RESULT_OK) {

            Uri uri = pickerEvent.mCameraCaptureURI;

            if (uri == null) {
                pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, "Cannot resolve image url");
                return;
            }

            if (pickerEvent.cropping) {
                startCropping(activity, pickerEvent, uri);
            } else {

                try {

                    // A camera capture yields exactly one result, so the expected count is set to
                    // 1 before the success is delivered.
                    pickerEvent.resultCollector.setWaitCount(1);
                    pickerEvent.resultCollector.notifySuccess(getSelection(activity, pickerEvent, uri, true));

                } catch (Exception ex) {
                    pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, ex.getMessage());
                }
            }
        }
    }

    /**
     * Creates a uniquely named .jpg under cacheDir/images. The file must be reachable through the
     * ".provider" FileProvider used in initiateCamera.
     */
    private File createImageFile(Context context, PickerEvent pickerEvent) throws IOException {
        final String imageFileName = "image-" + UUID.randomUUID().toString();
        File path = new File(context.getCacheDir() + File.separator + "images");
        // The directory is created only when it is absent, so repeated captures reuse it.
        if (!path.exists() && !path.isDirectory()) {
            path.mkdirs();
        }

        File image = File.createTempFile(imageFileName, ".jpg", path);

        // Save a file: path for resolving the captured image later
        pickerEvent.mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    /**
     * resultCode is not checked: a null data counts as a cancellation, and a data without an
     * output URI counts as missing image data.
     */
    private void croppingResult(final Activity activity, final PickerEvent pickerEvent, int resultCode, final Intent data) {

        if (data != null) {

            final Uri uri = Crop.getOutput(data);
            if (uri != null) {

                try {
                    pickerEvent.resultCollector.setWaitCount(1);
                    pickerEvent.resultCollector.notifySuccess(getSelection(activity, pickerEvent, uri, false));
                } catch (Exception ex) {
                    pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, ex.getMessage());
                }

            } else {
                pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, "Cannot find image data");
            }

        } else {
            pickerEvent.resultCollector.notifyProblem(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
        }
    }

    /**
     * Resolves a filesystem path only to choose between video and image by file extension. Images
     * are still read from the original uri. For example, ".../clip.mp4" maps to "video/mp4" and
     * goes to getVideo, while an unknown extension gives a null MIME type and is treated as an
     * image.
     */
    private void getAsyncSelection(final PickerEvent pickerEvent, Activity activity, Uri uri, boolean isCamera) throws Exception {

        String path = resolveRealPath(pickerEvent, activity, uri, isCamera);

        if (path == null || path.isEmpty()) {
            pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, "Cannot resolve asset path.");
            return;
        }

        String mimeType = getMimeType(path);
        if (mimeType != null && mimeType.startsWith("video/")) {
            getVideo(pickerEvent, activity, path, mimeType);
            return;
        }
        pickerEvent.resultCollector.notifySuccess(getImage(activity, pickerEvent, uri));
    }

    /**
     * Three steps: a bounds-only check of the source stream rejects undecodable input, compression
     * writes a new file, and a check of that file supplies the reported width and height. The byte
     * length is cast to int.
     */
    private JSONObject getImage(Activity activity, PickerEvent pickerEvent, Uri uri) throws Exception {
        JSONObject image = new JSONObject();

        // try-with-resources closes the stream even when validateImage throws.
        try (InputStream inputData = activity.getContentResolver().openInputStream(uri)) {
            validateImage(inputData);
        }

        final File compressedImage = pickerEvent.compression.compressImage(activity, pickerEvent.options, uri);

        String compressedImagePath = compressedImage.getPath();
        BitmapFactory.Options options = validateImage(compressedImagePath);

        image.put("path", compressedImagePath);
        image.put("width", options.outWidth);
        image.put("height", options.outHeight);
        image.put("size", (int) new File(compressedImagePath).length());

        return image;
    }

    /**
     * Only the first activity passed in is kept. Later calls return the same instance with that
     * first activity, whatever activity they pass.
     */
    public static ImagePicker getInstance(Activity activity) {
        if (instance == null) {
            instance = new ImagePicker(activity);
        }
        return instance;
    }

    /**
     * The extension comes from the URL-style path, so a path without a recognized extension gives
     * null.
     */
    private static String getMimeType(String url) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Always delegates to getImage, so camera and crop results are reported as images.
     */
    private JSONObject getSelection(Activity activity, PickerEvent pickerEvent, Uri uri, boolean isCamera) throws Exception {
        JSONObject selection;
        selection = getImage(activity, pickerEvent, uri);
        return selection;
    }

    /**
     * mkdir creates only the last directory level, and the path is returned whether or not
     * creation succeeded.
     */
    private String getTmpDir(Activity activity) {
        String tmpDir = activity.getCacheDir() + "/image-crop-picker";
        new File(tmpDir).mkdir();
        return tmpDir;
    }

    /**
     * The source is checked before compression so that an unreadable video fails early, before an
     * output path is used. The compressed file goes to tmpDir/<uuid>.mp4.
     */
    private void getVideo(final PickerEvent pickerEvent, final Activity activity, final String path, final String mime) throws Exception {
        validateVideo(path);

        final String compressedVideoPath = getTmpDir(activity) + "/" + UUID.randomUUID().toString() + ".mp4";

        Runnable r = new Runnable() {
            public void run() {
            // The Promise receives two callbacks: the first gets the compressed file path in
            // args[0], and the second gets a JSONObject whose "code" and "message" are forwarded
            // as the problem.
            pickerEvent.compression.compressVideo(activity, pickerEvent.options, path, compressedVideoPath, new Promise(new Callback() {
                @Override
                public void invoke(Object... args) {
                    String compressedFilePath = (String) args[0];
                    try {

                        // The compressed file is checked again, and its first retrievable frame
                        // supplies the reported width and height.
                        Bitmap bmp = validateVideo(compressedFilePath);
                        JSONObject video = new JSONObject();

                        video.put("width", bmp.getWidth());
                        video.put("height", bmp.getHeight());
                        video.put("size", (int) new File(compressedFilePath).length());
                        video.put("path", compressedFilePath);

                        pickerEvent.resultCollector.notifySuccess(video);
                    } catch (Exception ex) {
                        pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, ex);
                    }
                }
            },
                    new Callback() {
                        @Override
                        public void invoke(Object... args) {
                            JSONObject cause = (JSONObject) args[0];
                            pickerEvent.resultCollector.notifyProblem(cause.optString("code"), cause.optString("message"));
                        }
                    }));
            }
    };
        Thread t = new Thread(r);
        t.run();
    }

    /**
     * In multiple mode a null ClipData means the user picked one item, which arrives in
     * data.getData(). Otherwise the count is capped at maxFiles: eight picked items with maxFiles
     * 5 give a wait count of 5, and items 6 to 8 are ignored. An exception stops the loop and
     * reports a single problem.
     */
    private void imagePickerResult(final PickerEvent pickerEvent, final Activity activity, int resultCode, final Intent data) {

        if (resultCode == Activity.RESULT_CANCELED) {
            pickerEvent.resultCollector.notifyProblem(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
        } else if (resultCode == Activity.RESULT_OK) {

            if (pickerEvent.multiple) {
                ClipData clipData = data.getClipData();
                try {
                    // only one image selected
                    if (clipData == null) {
                        pickerEvent.resultCollector.setWaitCount(1);
                        getAsyncSelection(pickerEvent, activity, data.getData(), false);
                    } else {
                        int maxSelection = clipData.getItemCount();
                        if (maxSelection > pickerEvent.maxFiles) maxSelection = pickerEvent.maxFiles;

                        pickerEvent.resultCollector.setWaitCount(maxSelection);

                        for (int i = 0; i < maxSelection; i++) {
                            getAsyncSelection(pickerEvent, activity, clipData.getItemAt(i).getUri(), false);
                        }
                    }
                } catch (Exception ex) {
                    pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, ex.getMessage());
                }
            } else {
                Uri uri = data.getData();

                if (uri == null) {
                    pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, "Cannot resolve image url");
                    return;
                }

                // HarmonyOS 2.0 and file:// URIs need the storage permissions granted at runtime
                if (HarmonyUtil.needReadPermission() || "file".equalsIgnoreCase(uri.getScheme())) {
                    // If either storage permission is missing, the URI is kept in tempUri and a
                    // listener is stored under a new permission code. Both permissions are then
                    // requested and the method returns, and onStoragePermissionResult resumes the
                    // same cropping or selection path.
                    if ((activity.checkSelfPermission(permissions_storage[0])
                            != PackageManager.PERMISSION_GRANTED) || (activity.checkSelfPermission(permissions_storage[1])
                            != PackageManager.PERMISSION_GRANTED)) {
                        pickerEvent.tempUri = uri;
                        isFirstRequestStorage = false;
                        int permissionIndex = permissionRequestCode++;
                        pickerEvent.permissionListeners.put(permissionIndex, new PermissionListener() {
                            @Override
                            public void onRequestPermissionsResult(String[] strings, int[] ints) {
                                onStoragePermissionResult(pickerEvent, strings, ints);
                            }
                        });
                        activity.requestPermissions(permissions_storage, permissionIndex);
                        return;
                    }
                }

                // With cropping on, the crop screen's result, not this URI, becomes the reported
                // image.
                if (pickerEvent.cropping) {
                    startCropping(activity, pickerEvent, uri);
                } else {
                    try {
                        getAsyncSelection(pickerEvent, activity, uri, false);
                    } catch (Exception ex) {
                        pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The listener is stored under the new request code before the camera starts, so
     * onActivityResult can find it when the capture returns.
     */
    private void initiateCamera(final Activity activity, final PickerEvent pickerEvent) {
        try {

            final int CAMERA_PICKER_REQUEST = activityRequestCode++;
            pickerEvent.activityResultListeners.put(CAMERA_PICKER_REQUEST, new ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    cameraPickerResult(pickerEvent, activity, resultCode, data);
                }
            });

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = createImageFile(activity, pickerEvent);
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared with that authority, otherwise getUriForFile throws and
            // E_FAILED_TO_OPEN_CAMERA is reported.
            pickerEvent.mCameraCaptureURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);

            // Every activity that can handle the capture intent gets read and write access to the
            // output URI, so whichever camera app the user picks can write the image.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, pickerEvent.mCameraCaptureURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pickerEvent.mCameraCaptureURI);

            if (cameraIntent.resolveActivity(activity.getPackageManager()) == null) {
                pickerEvent.resultCollector.notifyProblem(E_CANNOT_LAUNCH_CAMERA, "Cannot launch camera");
                return;
            }

            activity.startActivityForResult(cameraIntent, CAMERA_PICKER_REQUEST);

        } catch (Exception e) {
            pickerEvent.resultCollector.notifyProblem(E_FAILED_TO_OPEN_CAMERA, e);
        }
    }

    private void initiatePicker(final Activity activity, final PickerEvent pickerEvent) {

        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            if(pickerEvent.cropping || pickerEvent.mediaType.equals("photo")) {
                galleryIntent.setType("image/*");
            } else if(pickerEvent.mediaType.equals("video")) {
                galleryIntent.setType("video/*");
            } else {
                galleryIntent.setType("*/*");
                String[] mimetypes = {"image/*", "video/*"};
                galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            }

            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickerEvent.multiple);

            final int IMAGE_PICKER_REQUEST = activityRequestCode++;
            pickerEvent.activityResultListeners.put(IMAGE_PICKER_REQUEST, new ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    imagePickerResult(pickerEvent, activity, resultCode, data);
                }
            });

            activity.startActivityForResult(galleryIntent, IMAGE_PICKER_REQUEST);

        } catch (Exception e) {
            pickerEvent.resultCollector.notifyProblem(E_FAILED_TO_SHOW_PICKER, e);
        }
    }

    /**
     * Either the back-camera feature or any-camera feature is enough.
     */
    private boolean isCameraAvailable(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Nothing is reported when the activity or the stored URI is missing. Only the first grant
     * result, which belongs to the read permission, decides whether to go on.
     */
    private void onStoragePermissionResult(PickerEvent pickerEvent, String[] strings, int[] ints) {
        if (activity == null || pickerEvent.tempUri == null) {
            return;
        }
        if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickerEvent.cropping) {
                startCropping(activity, pickerEvent, pickerEvent.tempUri);
            } else {
                try {
                    getAsyncSelection(pickerEvent, activity, pickerEvent.tempUri, false);
                } catch (Exception e) {
                    pickerEvent.resultCollector.notifyProblem(E_NO_IMAGE_DATA_FOUND, e.getMessage());
                }
            }
        } else {
            // permission denied
            if (isFirstRequestStorage || activity.shouldShowRequestPermissionRationale(permissions_storage[0])) {
                Toast.makeText(activity, R.string.crop__user_denied, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.crop__permission_toast, Toast.LENGTH_LONG).show();
            }
            pickerEvent.resultCollector.notifyProblem(E_PERMISSIONS_MISSING, "Required permission missing");

        }
    }

    /**
     * Unity entry point: configuration is a JSON string and unityName is the GameObject that
     * receives "OnImagePickerResult". With no current activity nothing happens. A malformed
     * configuration is only printed, so Unity receives no reply.
     */
    public static void open(String configuration, String unityName) {
        try {
            final Activity activity = UnityPlayer.currentActivity;

            if (activity != null) {
                final ImagePicker instance = getInstance(activity);
                MainActivityListener.register(instance.mainActivityListener);

                final JSONObject options = new JSONObject(configuration);
                final PickerEvent pickerEvent = new PickerEvent();

                // default value is zero
                int mediaType = options.optInt("mediaType", 0);

                String mt = "";
                // mediaType 0 maps to "photo", 1 to "video", and any other number to "*", which
                // initiatePicker treats as images or videos.
                if(mediaType == 0) {
                    mt = "photo";
                } else if(mediaType == 1) {
                    mt = "video";
                }
                else {
                    mt = "*";
                }

                pickerEvent.mediaType = mt;
                pickerEvent.multiple = options.optBoolean("multiple", false);
                pickerEvent.cropping = options.optBoolean("cropping", false);
                // Defaults apply when keys are absent: at most 5 files, a 128x128 crop, maxEdge
                // 1024 and quality 75. The full options object is also kept for the compression
                // calls.
                pickerEvent.maxFiles = options.optInt("maxFiles", 5);
                pickerEvent.width = options.optInt("width", 128);
                pickerEvent.height = options.optInt("height", 128);
                pickerEvent.maxEdge = options.optInt("maxEdge", 1024);
                pickerEvent.camera = options.optBoolean("camera", false);
                pickerEvent.quality = options.optInt("quality", 75);
                pickerEvent.roundMask = options.optBoolean("roundMask", false);
                pickerEvent.options = options;

                // The first callback sends args[0] as "images" and the second sends args[0] as
                // "error", each together with the original configuration.
                Promise pr = new Promise(new Callback() {
                    @Override
                    public void invoke(Object... args) {

                        sendUnityResult(unityName, options, args[0], null);
                    }
                }, new Callback() {
                    @Override
                    public void invoke(Object... args) {

                        sendUnityResult(unityName, options, null, args[0]);
                    }
                });

                instance.openPicker(pickerEvent, pr);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The ResultCollector is created and the event is listed before any launch, so the results and
     * listeners of this event can be found. Both error fields are set together, so the final check
     * rejects only on a missing activity or a missing camera.
     */
    private void openPicker(final PickerEvent pickerEvent, Promise promise) {
        String errorCode = null;
        String errorMessage = null;
        if(activity != null) {
            pickerEvent.resultCollector = new ResultCollector(promise, pickerEvent.multiple);
            sPickerEvents.add(pickerEvent);
            if(!pickerEvent.camera) {
                initiatePicker(activity, pickerEvent);
            }
            else
            {
                if(!isCameraAvailable(activity)) {
                    errorCode = E_CAMERA_IS_NOT_AVAILABLE;
                    errorMessage = "Camera not available";
                }
                else {
                    // The camera opens only after CAMERA is granted, either right away or from the
                    // permission callback.
                    permissionsCheck(activity, pickerEvent, promise, Arrays.asList(Manifest.permission.CAMERA),
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    initiateCamera(activity, pickerEvent);
                                    return null;
                                }

                            });
                }
            }
        }
        else
        {
            errorCode = E_ACTIVITY_DOES_NOT_EXIST;
            errorMessage = "Activity doesn't exist";
        }

        if(errorCode != null && errorMessage != null) {
            promise.reject(errorCode, errorMessage);
        }
    }

    /**
     * Only the missing permissions are requested, under a new request code. When none are missing,
     * the callback runs right away. A denied result rejects with E_PERMISSION_MISSING. Exceptions
     * from the callback reject with E_CALLBACK_ERROR.
     */
    private void permissionsCheck(final Activity activity, final PickerEvent pickerEvent, final Promise promise, final List<String> requiredPermissions, final Callable<Void> callback) {

        List<String> missingPermissions = new ArrayList<>();

        for (String permission : requiredPermissions) {
            int status = activity.checkSelfPermission(permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {

            int permissionIndex = permissionRequestCode++;

            pickerEvent.permissionListeners.put(permissionIndex, new PermissionListener() {

                @Override
                public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {

                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            promise.reject(E_PERMISSIONS_MISSING, "Required permission missing");
                            return;
                        } else {
                            try {
                                callback.call();
                            } catch (Exception e) {
                                promise.reject(E_CALLBACK_ERROR, "Unknown error", e);
                            }
                        }
                    }
                }
            });

            activity.requestPermissions(missingPermissions.toArray(new String[]{}), permissionIndex);

        } else {
            try {
                callback.call();
            } catch (Exception e) {
                promise.reject(E_CALLBACK_ERROR, "Unknown error", e);
            }
        }
    }

    /**
     * With isCamera true the path comes from mCurrentPhotoPath, as set by createImageFile.
     * Otherwise RealPathUtil maps the content URI to a file path, which may be null.
     */
    private String resolveRealPath(PickerEvent pickerEvent, Activity activity, Uri uri, boolean isCamera) {
        String path;

        if (isCamera) {
            Uri imageUri = Uri.parse(pickerEvent.mCurrentPhotoPath);
            path = imageUri.getPath();
        } else {
            path = RealPathUtil.getRealPathFromURI(activity, uri);
        }

        return path;
    }

    /**
     * Builds {"config": ..., "images": ..., "error": ...}, leaving out null parts. A JSON failure
     * is only printed, and whatever was built is still sent.
     */
    private static void sendUnityResult(String name, JSONObject config, Object images, Object error) {
        JSONObject result = new JSONObject();

        try {
            result.put("config", config);
            if(images != null) {
                result.put("images", images);
            }
            if(error != null) {
                result.put("error", error);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(name, "OnImagePickerResult", result.toString());
    }


    /**
     * width and height serve as both the maximum size and the aspect ratio, so the defaults give a
     * square crop of at most 128x128. The output is a JPEG at tmpDir/<uuid>.jpg.
     */
    private void startCropping(final Activity activity, final PickerEvent pickerEvent, Uri uri) {

        int CROP_PICKER_REQUEST = activityRequestCode++;
        pickerEvent.activityResultListeners.put(CROP_PICKER_REQUEST, new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                croppingResult(activity, pickerEvent, resultCode, data);
            }
        });

        String tmpDir = getTmpDir(activity);
        String fileName = UUID.randomUUID().toString();

        Crop.of(uri, Uri.fromFile(new File(tmpDir, fileName + ".jpg")))
                .withMaxSize(pickerEvent.width, pickerEvent.height)
                .withAspect(pickerEvent.width, pickerEvent.height)
                .withRoundMask(pickerEvent.roundMask)
                .asPng(false)
                .start(activity, CROP_PICKER_REQUEST);
    }

    /**
     * inJustDecodeBounds reads only the header without allocating pixels. A null MIME type or a
     * zero dimension means the data could not be decoded as an image.
     */
    private BitmapFactory.Options validateImage(InputStream inputData) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(inputData, null, options);
        if (options.outMimeType == null || options.outWidth == 0 || options.outHeight == 0) {
            throw new Exception("Invalid image selected");
        }

        return options;
    }

    private BitmapFactory.Options validateImage(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        if (options.outMimeType == null || options.outWidth == 0 || options.outHeight == 0) {
            throw new Exception("Invalid image selected");
        }

        return options;
    }

    /**
     * setDataSource throws on an unreadable path, and a null frame means no image data could be
     * taken from the video. The retriever is released in finally on every path.
     */
    private Bitmap validateVideo(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap bmp = retriever.getFrameAtTime();

            if (bmp == null) {
                throw new Exception("Cannot retrieve video data");
            }

            return bmp;
        } finally {
            retriever.release();
        }
    }

    /**
     * The listener is removed before it runs, so each request code is handled at most once. Any
     * launch the listener makes registers under a new code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PickerEvent pickerEvent : sPickerEvents) {
            ActivityResultListener listener = pickerEvent.activityResultListeners.get(requestCode);
            if (listener != null) {
                pickerEvent.activityResultListeners.remove(requestCode);
                listener.onActivityResult(resultCode, data);
            }
        }
    }

    /**
     * Same lookup-and-remove scheme as onActivityResult, using the permission listener maps.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (PickerEvent pickerEvent : sPickerEvents) {

            PermissionListener listener = pickerEvent.permissionListeners.get(requestCode);
            if (listener != null) {
                pickerEvent.permissionListeners.remove(requestCode);
                listener.onRequestPermissionsResult(permissions, grantResults);
            }
        }
    }

    public interface ActivityResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    public interface PermissionListener {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    /**
     * Uses the caller's Promise and this instance's stored activity instead of UnityPlayer, with
     * the same mediaType mapping and defaults as open. It does not register mainActivityListener,
     * so results are dispatched here only if open has registered it earlier.
     */
    public void openPicker(JSONObject options, Promise promise) {
        PickerEvent pickerEvent = new PickerEvent();

        // default value is zero
        int mediaType = options.optInt("mediaType", 0);

        String mt = "";
        if(mediaType == 0) {
            mt = "photo";
        } else if(mediaType == 1) {
            mt = "video";
        }
        else {
            mt = "*";
        }

        pickerEvent.mediaType = mt;
        pickerEvent.multiple = options.optBoolean("multiple", false);
        pickerEvent.cropping = options.optBoolean("cropping", false);
        pickerEvent.maxFiles = options.optInt("maxFiles", 5);
        pickerEvent.width = options.optInt("width", 128);
        pickerEvent.height = options.optInt("height", 128);
        pickerEvent.maxEdge = options.optInt("maxEdge", 1024);
        pickerEvent.camera = options.optBoolean("camera", false);
        pickerEvent.quality = options.optInt("quality", 75);
        pickerEvent.roundMask = options.optBoolean("roundMask", false);
        pickerEvent.options = options;

        openPicker(pickerEvent, promise);
    }
}
