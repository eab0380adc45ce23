package com.garlatra.ycsdk.ycsdkstep

/** The permission guide a native game asks for. */
enum class YCPermissionGuideEnum
