package com.dratetor.router.listener

/** The answer to a permission request: the states on success, the reason on failure. */
interface PermissionListener {
    fun requestSuccess(msg: String)
    fun requestError(msg: String)
}
