package com.dratetor.sdkpermission;

/** The outcome of an {@link EasyPermission} request. */
public interface PermissionResultCallBack {
    /** Every permission is granted. */
    void onBasicPermissionSuccess();

    /** Refused; the system will ask again next time. */
    void onBasicPermissionFailed();

    /** Refused for good ("don't ask again"): only the app's settings page can grant it now. */
    void onBasicPermissionFailedNeedRational();
}
