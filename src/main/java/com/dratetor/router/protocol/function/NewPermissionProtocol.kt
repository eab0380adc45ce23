package com.dratetor.router.protocol.function

import com.dratetor.router.listener.PermissionListener

/** The runtime permissions of the game and the SDK: request, state, settings page. */
interface NewPermissionProtocol {
    /** Requests the permissions; the listener gets a JSON array of {permissionName, status}. */
    fun checkPermission(permissions: Array<String>, permissionListener: PermissionListener)

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    fun checkPermission(permission: String): Int

    /** The listener gets the state: "0" granted, "1" denied, "2" denied for good. */
    fun doHasSelfPermissions(permission: String, listener: PermissionListener)

    fun doOpenPermissionSetting()
}
