/*
 * Caches the display size in pixels when attachBaseContext runs and serves width, height and a
 * "W*H" string from that cache, so all three read 0 before then. Orientation is read live instead.
 * A 1080 by 2340 display gives "1080*2340".
 */
package sdk.proxy.component

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

import com.dratetor.router.component.ServiceComponent

import sdk.proxy.protocol.ScreenToolProtocol

class ScreenToolComponent : ServiceComponent(), ScreenToolProtocol {
    private var mWidthPixels: Int = 0
    private var mHeightPixels: Int = 0

    override fun attachBaseContext(context: Context) {
        val windowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = windowManager.defaultDisplay
        val dm = DisplayMetrics()

        d.getMetrics(dm)
        mWidthPixels = dm.widthPixels
        mHeightPixels = dm.heightPixels
        try {
            val pt = Point()
            // Replaces the metrics size with the real size, which includes system decorations; if
            // this throws, the getMetrics values remain.
            d.getRealSize(pt)
            mWidthPixels = pt.x
            mHeightPixels = pt.y
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getScreen(): String {
        return "$mWidthPixels*$mHeightPixels"
    }

    override fun getWidth(): String {
        return "$mWidthPixels"
    }

    override fun getHeight(): String {
        return "$mHeightPixels"
    }

    override fun screenOrientation(): Boolean {
        return application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
