package com.dratetor.sdkpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jalvivel.foundation.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with one callback: asks for what is missing, and reads the answer the activity passes back
 * through {@link #handleResult}.
 */
public class EasyPermission {
    private final PermissionResultCallBack callBack;
    private int requestCode = -1;

    private EasyPermission(PermissionResultCallBack callBack) {
        this.callBack = callBack;
    }

    public static EasyPermission with(Context context, PermissionResultCallBack callBack) {
        return new EasyPermission(callBack);
    }

    /** Succeeds at once when all are granted; asks for the missing ones (an Activity is needed to ask). */
    public void requestPermissions(Context context, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasSelfPermissions(context, new String[]{permission})) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onBasicPermissionSuccess();
        } else if (context instanceof Activity) {
            this.requestCode = requestCode;
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), requestCode);
        } else {
            callBack.onBasicPermissionFailed();
        }
    }

    /** The answer to this instance's request: success, a refusal, or a refusal for good. */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        boolean refusedForGood = false;
        boolean refused = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused = true;
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    refusedForGood = true;
                }
            }
        }
        if (!refused) {
            callBack.onBasicPermissionSuccess();
        } else if (refusedForGood) {
            callBack.onBasicPermissionFailedNeedRational();
        } else {
            callBack.onBasicPermissionFailed();
        }
    }
}
