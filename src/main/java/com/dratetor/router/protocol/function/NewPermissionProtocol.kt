package com.dratetor.router.protocol.function

import com.dratetor.router.listener.PermissionListener

/**
 * Runtime permissions: asks the user for them and answers with their states.
 */
interface NewPermissionProtocol {
    /** Asks for [permissions]; the result reaches [permissionListener]. */
    fun checkPermission(permissions: Array<String>, permissionListener: PermissionListener)

    /** The state of one permission, as PackageManager gives it. */
    fun checkPermission(permission: String): Int

    fun doHasSelfPermissions(permission: String, listener: PermissionListener)

    fun doOpenPermissionSetting()
}
