package com.sydatec.core.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builder for a crop: of(source, destination), the shape and size wanted, then start() opens
 * CropImageActivity for a result. getOutput() reads the written destination from that result.
 */
public class Crop {
    /** Result code when the source cannot be read or the crop cannot be written. */
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_ROUND_MASK = "round_mask";
    static final String EXTRA_AS_PNG = "as_png";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withAspect(int x, int y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    /** Leaves only the ellipse inside the crop; the corners become transparent (black in a JPEG). */
    public Crop withRoundMask(boolean roundMask) {
        cropIntent.putExtra(EXTRA_ROUND_MASK, roundMask);
        return this;
    }

    public Crop asPng(boolean asPng) {
        cropIntent.putExtra(EXTRA_AS_PNG, asPng);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * The largest centred region of the aspect (the whole image when either side of the aspect is
     * 0), scaled down to fit the max size when one is given, then masked to an ellipse if asked.
     */
    static Bitmap crop(Bitmap source, int aspectX, int aspectY, int maxX, int maxY, boolean roundMask) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = Math.max(1, height * aspectX / aspectY);
            } else {
                height = Math.max(1, width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        if (!roundMask) {
            return cropped;
        }
        Bitmap masked = cropped.copy(Bitmap.Config.ARGB_8888, true);
        int w = masked.getWidth();
        int h = masked.getHeight();
        int[] pixels = new int[w * h];
        masked.getPixels(pixels, 0, w, 0, 0, w, h);
        double rx = w / 2.0, ry = h / 2.0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = (x + 0.5 - rx) / rx, dy = (y + 0.5 - ry) / ry;
                if (dx * dx + dy * dy > 1) {
                    pixels[y * w + x] = 0;
                }
            }
        }
        masked.setPixels(pixels, 0, w, 0, 0, w, h);
        return masked;
    }
}
