@file:JvmName("StoragePermission")

package com.dratetor.sdkpermission.util

import android.Manifest
import android.content.Context
import com.jalvivel.foundation.utils.PermissionUtils

/** Whether the app may read the shared storage. */
fun isHasReadStoragePermission(context: Context): Boolean =
    PermissionUtils.hasSelfPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

/** Whether the app may write the shared storage. */
fun isHasWriteStoragePermission(context: Context): Boolean =
    PermissionUtils.hasSelfPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))

@JvmName("contextHasReadStoragePermission")
fun Context.isHasReadStoragePermission(): Boolean = isHasReadStoragePermission(this)

@JvmName("contextHasWriteStoragePermission")
fun Context.isHasWriteStoragePermission(): Boolean = isHasWriteStoragePermission(this)
