/*
 * Supplies React Native with Android Gravity constants and with the colors of a resource class,
 * each color written as a CSS-style rgba(...) string. getConstants builds that map through
 * getSomeRes when React Native asks for constants, while getColor looks a color up by resource
 * name on each call. Both paths convert through convertColorToRGBA.
 */
package sdk.proxy.component.react.module

import android.graphics.Color
import android.view.Gravity

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ResourceModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * Formats alpha with at most one decimal and rounds down. Locale.US keeps the separator a dot,
     * so the string stays valid rgba syntax in any device locale.
     */
    private val format by lazy {
        val f = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))
        f.roundingMode = RoundingMode.FLOOR
        f
    }

    override fun getName() = "ResourceModule"

    override fun getConstants(): Map<String, Any> {
        return getSomeRes()
    }

    private fun getSomeRes(): Map<String,Any>{
        val map = mutableMapOf<String, Any>()
        map["LEFT"] = Gravity.LEFT
        map["TOP"] = Gravity.TOP
        map["RIGHT"] = Gravity.RIGHT
        map["BOTTOM"] = Gravity.BOTTOM
        map["START"] = Gravity.START
        map["END"] = Gravity.END
        map["CENTER"] = Gravity.CENTER
        map["CENTER_HORIZONTAL"] = Gravity.CENTER_HORIZONTAL
        map["CENTER_VERTICAL"] = Gravity.CENTER_VERTICAL
        map["NO_GRAVITY"] = Gravity.NO_GRAVITY
        // Each public field of that color class is exported under its field name. If the class
        // cannot be loaded, the map still holds the Gravity entries; a failure partway through
        // keeps the colors already added.
        try {
            //导出资源库中的所有颜色
            val cls = Class.forName("com.obbedex.ft_mainland_res.R\$color")
            for (field in cls.fields) {
                val name = field.name
                // The fields are static, so the object passed to get is not used.
                val value = field.get(cls)
                map.put(name,convertColorToRGBA(value as Int))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map

    }


    @ReactMethod
    fun getColor(name: String, promise: Promise) {
        val resId = reactApplicationContext.resources.getIdentifier(name,"color", reactApplicationContext.packageName)
        // getIdentifier returns 0 when no color resource has that name. The promise then resolves
        // "" instead of rejecting.
        if (resId == 0){
            Debugger.debug("ResourceModule not found color resource: $name")
            promise.resolve("")
            return
        }
        promise.resolve(convertColorToRGBA(resId))
    }

    private fun convertColorToRGBA(colorId: Int): String {
        // colorId is a resource ID, resolved here to its ARGB color value.
        val originColor = reactApplicationContext.resources.getColor(colorId)
        val redPart = Color.red(originColor)
        val greenPart = Color.green(originColor)
        val bluePart = Color.blue(originColor)
        // Alpha is scaled from 0..255 to 0..1 and floored to one decimal: 255 gives "1", 128 gives
        // 0.50196 and so "0.5", and 64 gives 0.25098 and so "0.2".
        val alpha = format.format(Color.alpha(originColor) / 255.toDouble())
        return "rgba($redPart, $greenPart, $bluePart, $alpha)"
    }
}
