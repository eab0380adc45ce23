package com.dratetor.router.listener

/** The answer to a permission request or check. */
interface PermissionListener {
    fun requestSuccess(msg: String)
    fun requestError(msg: String)
}
