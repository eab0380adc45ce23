/*
 * Turns a lifecycle event name and its positional arguments into the matching call on the shared
 * Proxyer instance. Each listed name casts entries of objects to the types that call needs and
 * then returns at once. Any name not listed falls through to a generic event instead.
 */
package sdk.roundtable.call

import android.content.Intent
import android.content.res.Configuration

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

class Cocos2dLifecycleCall(private val event: String,
                           private val objects: Array<Any>) : Call() {


    override fun execute() {
        when (event) {
            "onActivityResult" -> {
                // Expects objects as request code, result code and data in that order. Null or
                // non-Intent data becomes an empty Intent, but a short array or a non-Int code
                // throws.
                Proxyer.instance.onActivityResult(objects[0] as Int, objects[1]
                        as Int, objects[2] as? Intent ?: Intent())
                return
            }
            "onRequestPermissionsResult" -> {
                // These casts are unchecked: objects must hold an Int, a String array and an
                // IntArray, in that order.
                Proxyer.instance.onRequestPermissionsResult(objects[0] as Int,
                        objects[1] as Array<String>,
                        objects[2] as IntArray)
                return
            }
            "onBackPressed" -> {
                Proxyer.instance.onBackPressed()
                return
            }
            "onExitGame" -> {
                Proxyer.instance.exitGame()
                return
            }
            "onStart" -> {
                Proxyer.instance.onStart()
                return
            }
            "onResume" -> {
                Proxyer.instance.onResume()
                return
            }
            "onNewIntent" -> {
                Proxyer.instance.onNewIntent(objects[0] as? Intent ?: Intent())
                return
            }
            "onConfigurationChanged" -> {
                // Unlike the Intent cases this has no fallback, so a null or wrongly typed entry
                // throws.
                Proxyer.instance.onConfigurationChanged(objects[0] as Configuration)
                return
            }
            "onStop" -> {
                Proxyer.instance.onStop()
                return
            }
            "onRestart" -> {
                Proxyer.instance.onRestart()
                return
            }
            "onPause" -> {
                Proxyer.instance.onPause()
                return
            }
            "onDestroy" -> {
                Proxyer.instance.onDestroy()
                return
            }
        }
        // Any other lifecycle event is forwarded as a generic event
        val params = Params()
        // The whole argument array is passed on unchanged under this single key.
        params["life_event_info"] = objects
        Proxyer.instance.eventHandler(event, params)
    }
}
