/*
 * Checks device helpers against state that Robolectric fakes: the keyboard height reported through
 * window insets or through a popup, the notch as a fraction of the screen's long side, memory
 * figures from ActivityManager, the hardware acceleration flag and a Harmony version check. setUp
 * builds a fresh activity and sets it as UnityPlayer.currentActivity; the helpers, called with no
 * arguments, are then checked against that activity's window, insets and services.
 */
package com.sydatec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.system.BuildEx;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void keyboardHeightChangesReachTheObserver() {
        ShadowBuild.setBrand("samsung"); // measured from the window insets
        KeyboardHeightProvider provider = new KeyboardHeightProvider(activity);
        List<String> seen = new ArrayList<>();
        provider.setKeyboardHeightObserver((height, orientation) -> seen.add(height + "/" + orientation));
        provider.start();

        View decor = activity.getWindow().getDecorView();
        // A 700-pixel IME inset at the bottom is reported as height 700; the empty insets that
        // follow bring it back to 0.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 700)).build());
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().build());

        int portrait = Configuration.ORIENTATION_PORTRAIT;
        // Equality with exactly two entries shows no other report was made on this route, not even
        // at start.
        assertEquals(List.of("700/" + portrait, "0/" + portrait), seen);
    }

    @Test
    public void otherDevicesMeasureTheKeyboardWithAPopup() {
        // With Robolectric's default brand the provider takes the popup route instead of the
        // insets.
        KeyboardHeightProvider provider = new KeyboardHeightProvider(activity);
        List<Integer> seen = new ArrayList<>();
        provider.setKeyboardHeightObserver((height, orientation) -> seen.add(height));
        provider.start();
        // Idling the main looper lets the posted popup show and lay out before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(provider.isShowing());
        assertEquals(0, (int) seen.get(seen.size() - 1)); // no keyboard up: the popup fills the screen
        provider.close();
    }

    @Test
    public void safeAreaGivesTheNotchAsAFractionOfTheLongSide() {
        View decor = activity.getWindow().getDecorView();
        ViewRootImpl root = decor.getViewRootImpl();
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        // A 90-pixel top cutout whose bounding rectangle spans x 100-220 along the top edge.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 90, 0, 0), null, new Rect(100, 0, 220, 90), null, null));
        // The controller takes the new state; idling delivers it to the decor view before the
        // helper reads it.
        root.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SafeAreaHelper.updateCutoutRect());
        float longSide = Math.max(SafeAreaHelper.getScreenWidth(), SafeAreaHelper.getScreenHeight());
        // The top padding is the cutout height over the longer screen side, for instance 90 / 470,
        // about 0.19, on a 470-pixel long side.
        assertEquals(90 / longSide, SafeAreaHelper.getPaddingTop(), 1e-6);
        // No bottom cutout was set, so the bottom padding is exactly zero.
        assertEquals(0f, SafeAreaHelper.getPaddingButtom(), 0);
    }

    @Test
    public void memoryInfoIsTheDevices() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1_500_000_000L;
        info.totalMem = 4_000_000_000L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        // The helpers return the shadowed figures unchanged, in bytes.
        assertEquals(1_500_000_000L, MemoryInfo.getAvailSystemMemory());
        assertEquals(4_000_000_000L, MemoryInfo.getTotalSystemMemory());
    }

    @Test
    public void hardwareAccelerationIsSetOnTheGameWindow() {
        AndroidUtils.enableHardwareAcceleration();
        int flags = activity.getWindow().getAttributes().flags;
        // The flag is read from currentActivity's window, so the helper must act on that activity.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0);
    }

    @Test
    public void readPermissionIsNeededOnlyOnHarmony20() {
        // Without the harmony brand the answer is false.
        assertFalse(HarmonyUtil.needReadPermission());
        BuildEx.osBrand = "harmony";
        try {
            ShadowSystemProperties.override("hw_sc.build.platform.version", "2.0.0");
            // True for platform version 2.0.0; 2.1.0 gives false.
            assertTrue(HarmonyUtil.needReadPermission());
            ShadowSystemProperties.override("hw_sc.build.platform.version", "2.1.0");
            assertFalse(HarmonyUtil.needReadPermission());
        } finally {
            // osBrand is static, so it is reset to keep later tests off Harmony.
            BuildEx.osBrand = "";
        }
    }
}
