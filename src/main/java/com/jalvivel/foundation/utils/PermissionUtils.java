/*
 * Checks runtime permissions for the app's own process by its pid and uid.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /** True when the app holds every one of the permissions. */
    public static boolean hasSelfPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // The first permission not granted ends the loop with false; an empty array returns
            // true.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
