/*
 * Decodes the source image named by the launching intent, crops it once with Crop.crop using the
 * intent's extras, and previews the result above a cancel/done bar. The cropped bitmap is kept in
 * a field between onCreate and save. save compresses that bitmap to the destination and finishes
 * with the result.
 */
package com.sydatec.core.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the crop that Crop asked for. Done writes it to the destination and returns RESULT_OK
 * with the destination as output; cancel or back returns RESULT_CANCELED with no data; an
 * unreadable source or a failed write returns Crop.RESULT_ERROR with the error.
 */
public class CropImageActivity extends Activity {
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any failure here goes to fail, which finishes before a layout is set: a source that
        // can't be opened, an image that can't be decoded, or an exception from cropping.
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IllegalArgumentException("Cannot decode " + intent.getData());
            }
            // Missing extras default to 0 and false, so Crop.crop keeps the whole image, skips
            // scaling and applies no mask.
            cropped = Crop.crop(source, intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0), intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(Crop.EXTRA_MAX_X, 0), intent.getIntExtra(Crop.EXTRA_MAX_Y, 0),
                    intent.getBooleanExtra(Crop.EXTRA_ROUND_MASK, false));
        } catch (Exception e) {
            fail(e);
            return;
        }

        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        LinearLayout bar = new LinearLayout(this);
        // Zero width with equal weight splits the bar evenly between cancel and done.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The preview gets zero height with weight 1, so it takes all the height the button bar
        // leaves.
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    private void save() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        boolean png = getIntent().getBooleanExtra(Crop.EXTRA_AS_PNG, false);
        // A file URI is written through its path directly; any other scheme goes through the
        // content resolver.
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            // Quality 90 only matters for JPEG, since PNG is lossless and ignores it; compress
            // returning false counts as a failed write and reaches fail.
            if (!cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IllegalStateException("Cannot write " + output);
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    private void fail(Exception e) {
        // The exception itself travels as a Serializable extra under Crop.EXTRA_ERROR.
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        finish();
    }
}
