/*
 * Mutable holder for sharing data. Every field has a default (empty strings, zero,
 * ShareType.Image), so an instance can be built with no arguments and filled field by field;
 * toString renders most fields on one line.
 */
package com.dratetor.router.model

import com.dratetor.router.protocol.function.share.ShareType

class ShareInfo {

    var title: String = ""
    var content: String = ""
    var imagePath: String = ""
    var name: String = ""
    var secret: String = ""
    var url: String = ""
    var key: String = ""
    var wxFlag: String = ""
    var eventName: String = ""

    /**
     * Starts at zero and is never changed by this class.
     */
    var code: Int = 0

    /**
     * Defaults to Image until a caller sets another ShareType.
     */
    var shareType: ShareType = ShareType.Image

    var errMsg: String = ""

    var imageUrlType: String = ""

    var ext: String = ""

    override fun toString(): String {
        return "ShareInfo(title='$title', content='$content', imagePath='$imagePath', " +
                "name='$name', secret='$secret', url='$url', key='$key', wxFlag='$wxFlag', " +
                "eventName='$eventName', code=$code, shareType=$shareType, errMsg='$errMsg', " +
                "imageUrlType='$imageUrlType')"
    }
}
