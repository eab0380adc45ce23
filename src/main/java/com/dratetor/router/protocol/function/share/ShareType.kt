/*
 * The kinds of content a share can carry: Text, Image or Http.
 */
package com.dratetor.router.protocol.function.share

enum class ShareType { Text, Image, Http }
