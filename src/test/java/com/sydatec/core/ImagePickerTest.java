/*
 * Drives ImagePicker as Unity would: open starts a gallery pick, the test answers it through
 * MainActivityListener.onActivityResult with the request code the picker chose, and the JSON reply
 * is read from standard output, where messages to Unity appear as lines starting "[unity]
 * Picker.OnImagePickerResult ". Test images are generated PNGs with a red top band, so scaling and
 * cropping show up in width, height and pixel colour. setUp clears the picker singleton and its
 * pending events by reflection, and the BitmapFactory shadow makes decodeFile report a MIME type.
 */
package com.sydatec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.sydatec.core.crop.CropImageActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImagePickerTest.DecodeFileAsStream.class)
public class ImagePickerTest {
    /**
     * Robolectric's legacy decodeFile leaves outMimeType unset (its decodeStream sets it, as
     * Android's decodeFile does), so files are decoded here through decodeStream.
     */
    @Implements(BitmapFactory.class)
    public static class DecodeFileAsStream extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Opens the file itself and hands the stream to decodeStream with the same options, so
            // outMimeType gets set.
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                // An unreadable path gives null, as decodeFile does.
                return null;
            }
        }
    }

    private Activity activity;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh game process: the picker singleton and its open requests go.
        Field instance = ImagePicker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field events = ImagePicker.class.getDeclaredField("sPickerEvents");
        events.setAccessible(true);
        ((List<?>) events.get(null)).clear();

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Storage permissions granted here let open go straight to the gallery.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stdout = System.out;
        // Autoflush is on, so every printed line is in the buffer before the test reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // Echoes what was captured to the real output after the test.
        System.out.print(printed);
    }

    /** A 100x80 PNG: red in the top 15 rows, blue below. */
    private Uri image(String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 100; x++) {
                // Rows 0-14 are red, rows 15-79 blue.
                b.setPixel(x, y, y < 15 ? Color.RED : Color.BLUE);
            }
        }
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps the colours exactly; the quality argument has no effect on it.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Opens the picker as Unity does and returns the gallery request it started. */
    private ShadowActivity.IntentForResult open(String config) {
        // "Picker" is the name the reply is addressed to, seen in the output prefix.
        ImagePicker.open(config, "Picker");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        return gallery;
    }

    private JSONObject unityResult() throws Exception {
        // The first reply line wins; later ones are ignored.
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("[unity] Picker.OnImagePickerResult ")) {
                return new JSONObject(line.substring("[unity] Picker.OnImagePickerResult ".length()));
            }
        }
        throw new AssertionError("nothing sent to Unity");
    }

    @Test
    public void singlePickReturnsTheCompressedImage() throws Exception {
        ShadowActivity.IntentForResult gallery = open("{\"quality\":80,\"maxEdge\":50}");
        MainActivityListener.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(image("a.png")));

        JSONObject image = unityResult().getJSONObject("images");
        // maxEdge 50 scales the longer 100-pixel side to 50 and keeps the 5:4 ratio, so 100x80
        // becomes 50x40.
        assertEquals(50, image.getInt("width"));
        assertEquals(40, image.getInt("height"));
        assertTrue(new File(image.getString("path")).length() > 0);
        // The reply echoes the config the picker was opened with.
        assertEquals(80, unityResult().getJSONObject("config").getInt("quality"));
    }

    @Test
    public void multiplePickReturnsUpToMaxFiles() throws Exception {
        ShadowActivity.IntentForResult gallery = open("{\"multiple\":true,\"maxFiles\":2}");
        // multiple asks the gallery to allow several picks.
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Three images come back in ClipData; maxFiles 2 keeps two of them.
        ClipData clip = ClipData.newRawUri("", image("a.png"));
        clip.addItem(new ClipData.Item(image("b.png")));
        clip.addItem(new ClipData.Item(image("c.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        MainActivityListener.onActivityResult(gallery.requestCode, Activity.RESULT_OK, picked);

        JSONArray images = unityResult().getJSONArray("images");
        assertEquals(2, images.length());
        // With no maxEdge the second image keeps its full 100-pixel width.
        assertEquals(100, images.getJSONObject(1).getInt("width"));
    }

    @Test
    public void croppedPickReturnsTheCentredCropAtTheAskedSize() throws Exception {
        ShadowActivity.IntentForResult gallery = open("{\"cropping\":true,\"width\":60,\"height\":30}");
        MainActivityListener.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(image("a.png")));

        // After the gallery result the picker starts its crop activity for a second result.
        ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        // The crop activity is built from the exact intent the picker sent, so it sees the
        // picker's crop settings.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // done
        // The crop's result code and intent go back through the same listener, as the system would
        // deliver them.
        MainActivityListener.onActivityResult(cropRequest.requestCode, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());

        JSONObject image = unityResult().getJSONObject("images");
        // The centred crop is scaled to the asked 60x30.
        assertEquals(60, image.getInt("width"));
        assertEquals(30, image.getInt("height"));
        // 100x80 cut to its centred 2:1 part (rows 15-64) leaves none of the red top rows.
        Bitmap result = BitmapFactory.decodeFile(image.getString("path"));
        // The top row is strongly blue with little red; the thresholds leave room for blending
        // from scaling.
        assertTrue(Color.blue(result.getPixel(30, 0)) > 200 && Color.red(result.getPixel(30, 0)) < 60);
    }

    @Test
    public void cancelledPickReturnsTheCancelCode() throws Exception {
        ShadowActivity.IntentForResult gallery = open("{}");
        // A cancelled pick comes back with no intent.
        MainActivityListener.onActivityResult(gallery.requestCode, Activity.RESULT_CANCELED, null);

        JSONObject error = unityResult().getJSONObject("error");
        assertEquals("E_PICKER_CANCELLED", error.getString("code"));
        // getString throws when the key is absent, so a missing message fails here too.
        assertNotNull(error.getString("message"));
    }
}
