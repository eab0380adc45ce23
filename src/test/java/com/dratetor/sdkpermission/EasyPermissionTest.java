/*
 * Robolectric test of EasyPermission, which requests permissions for an activity and reports the
 * outcome through PermissionResultCallBack. The callback appends one word per call to a shared
 * StringBuilder, so the final text shows which outcomes arrived and in what order. The test feeds
 * results back with handleResult as the system would. The rationale flag on the package manager
 * decides between a plain refusal and one that only the settings page can undo.
 */
package com.dratetor.sdkpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionTest {
    /**
     * Collects outcomes in the order the callback receives them.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final PermissionResultCallBack callBack = new PermissionResultCallBack() {
        @Override
        public void onBasicPermissionSuccess() {
            outcome.append("granted;");
        }

        @Override
        public void onBasicPermissionFailed() {
            outcome.append("refused;");
        }

        @Override
        public void onBasicPermissionFailedNeedRational() {
            outcome.append("refused for good;");
        }
    };

    @Test
    public void asksForWhatIsMissingAndReadsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        EasyPermission permission = EasyPermission.with(activity, callBack);

        // Camera is not granted yet, so the request reaches the activity with code 7.
        permission.requestPermissions(activity, camera, 7);
        assertArrayEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A result with code 8 instead of the 7 that was asked for must be ignored and call
        // nothing.
        permission.handleResult(activity, 8, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", outcome.toString());
        // Denied while the system would still explain it: asked again next time.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        permission.handleResult(activity, 7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // Denied with "don't ask again": only the settings page can grant it.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        permission.handleResult(activity, 7, camera, new int[]{PackageManager.PERMISSION_DENIED});

        // Once the permission is granted, a new request reports success.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        permission.requestPermissions(activity, camera, 7);
        // One outcome each, in order: the two denials and the granted request; the mismatched code
        // added nothing.
        assertEquals("refused;refused for good;granted;", outcome.toString());
    }
}
