package com.ft.plugin.permission

import android.content.Context
import android.os.Build

/**
 * Whether Android 13's media permissions apply (READ_MEDIA_IMAGES for READ_EXTERNAL_STORAGE, no
 * WRITE_EXTERNAL_STORAGE): the device runs API 33 or later and the app targets it.
 */
fun inAndroid33OrHigher(context: Context): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
