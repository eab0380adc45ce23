package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

/** Told how a share ended on a platform. */
interface ShareListener {
    fun shareSuccess(shareInfo: ShareInfo, platformType: SharePlatformType)
    fun shareError(shareInfo: ShareInfo, platformType: SharePlatformType)
}
