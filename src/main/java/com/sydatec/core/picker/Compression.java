package com.sydatec.core.picker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Shrinks picked images and hands on picked videos. Options: "maxEdge" (longest side in pixels,
 * default 1024) and "quality" (JPEG quality 0-100, default 75), the same defaults as
 * ImagePicker.open.
 */
public class Compression {

    /**
     * Writes the image as a JPEG into the cache, scaled down so its longest side is at most
     * maxEdge. Smaller images keep their size.
     */
    public File compressImage(Activity activity, JSONObject options, Uri uri) throws IOException {
        int maxEdge = options.optInt("maxEdge", 1024);
        int quality = options.optInt("quality", 75);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Decode at a power-of-two fraction that still keeps the longest side at or above maxEdge.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (maxEdge > 0 && longest / (decode.inSampleSize * 2) >= maxEdge) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + uri);
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxEdge > 0 && longest > maxEdge) {
            float scale = (float) maxEdge / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }

        File dir = new File(activity.getCacheDir(), "image-crop-picker");
        dir.mkdirs();
        File out = new File(dir, "compressed-" + UUID.randomUUID() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("Cannot write image " + out);
            }
        }
        return out;
    }

    /**
     * Videos are not re-encoded: the source is copied to the destination, which resolves the
     * Promise with its path. A failed copy rejects with E_COMPRESS_VIDEO.
     */
    public void compressVideo(Activity activity, JSONObject options, String source, String destination, Promise promise) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            promise.reject("E_COMPRESS_VIDEO", e.getMessage(), e);
            return;
        }
        promise.resolve(destination);
    }
}
