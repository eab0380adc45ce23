package com.ft.plugin

/**
 * Kind of content being shared: either an image or a link.
 */
enum class ShareType {
    //图片
    IMAGE,
    //链接
    LINK,
}
