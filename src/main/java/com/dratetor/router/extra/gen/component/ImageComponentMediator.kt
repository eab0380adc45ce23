/*
 * Creates the ImageComponent once, registers it with initComponent and adjustComponent, and then
 * binds three picker events to it.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.ImageComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * ImageComponentMediator: the game's image picker (single, with crop, multi); also the ImageProtocol.
 */
private val imageComponentDelegate = lazy { ImageComponent() }

fun getImageComponent() = imageComponentDelegate.value

@Synchronized
fun initImageComponent() {
    initComponent(getImageComponent(), 0)
    adjustComponent(getImageComponent(), "default", "")
    // gameOpenPicker, gameOpenPickerWithCrop and gameOpenMultiPicker each map to the method of the
    // same name. Each method takes one Params argument named params. The entries are separated by
    // backticks.
    initEvent("gameOpenPicker;gameOpenPicker;com.dratetor.router.utils.Params;0;DEFAULT;params;`gameOpenPickerWithCrop;gameOpenPickerWithCrop;com.dratetor.router.utils.Params;0;DEFAULT;params;`gameOpenMultiPicker;gameOpenMultiPicker;com.dratetor.router.utils.Params;0;DEFAULT;params;", getImageComponent())
}
