package com.garlatra.ycsdk.permission.core

/** A native game's callback for the permission guide. */
interface IPermissionCallback
