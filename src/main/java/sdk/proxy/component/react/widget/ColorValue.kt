package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color

/**
 * A colour prop of the edit views: "#RRGGBB", "#AARRGGBB", a colour name Color knows ("red"), or the
 * name of an app colour resource; null when it is none of these (-1 is opaque white).
 */
fun getColorValue(context: Context, colorHexOrName: String): Int? {
    try {
        return Color.parseColor(colorHexOrName)
    } catch (e: IllegalArgumentException) {
        // not a colour literal: an app colour resource by name
    }
    val id = context.resources.getIdentifier(colorHexOrName, "color", context.packageName)
    return if (id == 0) null else context.resources.getColor(id, context.theme)
}

@JvmName("getContextColorValue")
fun Context.getColorValue(colorHexOrName: String): Int? = getColorValue(this, colorHexOrName)
