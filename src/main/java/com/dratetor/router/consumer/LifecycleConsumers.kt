/*
 * Forwards application, activity and init calls to components, each wrapped in consume. An
 * exception thrown by one component becomes a toast and an error report instead of reaching the
 * caller. The consumer classes hold no state; the component is passed in on every call.
 */
package com.dratetor.router.consumer

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

/**
 * Runs one lifecycle call on a component; a failure is shown and reported, and the others go on.
 */
internal inline fun consume(block: () -> Unit) {
    // Throwable, not Exception, so errors such as NoClassDefFoundError from a component are caught
    // too.
    try {
        block()
    } catch (e: Throwable) {
        Util.toastError()
        Util.sendErrorMessageWithNkt(e)
    }
}

class ApplicationLifecycleConsumer {
    fun attachBaseContext(c: ServiceComponent, application: Application) = consume { c.attachBaseContext(application) }

    /**
     * This goes through BaseComponent.onCreate, which calls initApplication with the component's
     * sdkParams.
     */
    fun onCreate(c: ServiceComponent) = consume { c.onCreate() }

    fun onConfigurationChanged(c: ServiceComponent, newConfig: Configuration) =
        consume { c.onApplicationConfigurationChanged(newConfig) }

    fun onLowMemory(c: ServiceComponent) = consume { c.onLowMemory() }
    fun onTerminate(c: ServiceComponent) = consume { c.onTerminate() }
    fun onTrimMemory(c: ServiceComponent, level: Int) = consume { c.onTrimMemory(level) }
}

class ActivityLifecycleConsumer {
    /**
     * data is non-null, so a null passed from Java fails Kotlin's parameter check before consume
     * runs and is not caught.
     */
    fun onActivityResult(c: ServiceComponent, requestCode: Int, resultCode: Int, data: Intent) =
        consume { c.onActivityResult(requestCode, resultCode, data) }

    fun onNewIntent(c: ServiceComponent, intent: Intent) = consume { c.onNewIntent(intent) }
    fun onConfigurationChanged(c: ServiceComponent, newConfig: Configuration) = consume { c.onConfigurationChanged(newConfig) }
    fun onRequestPermissionsResult(c: ServiceComponent, requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        consume { c.onRequestPermissionsResult(requestCode, permissions, grantResults) }

    fun onDestroy(c: ServiceComponent) = consume { c.onDestroy() }
    fun onBackPressed(c: ServiceComponent) = consume { c.onBackPressed() }
    fun onPause(c: ServiceComponent) = consume { c.onPause() }
    fun onStart(c: ServiceComponent) = consume { c.onStart() }
    fun onStop(c: ServiceComponent) = consume { c.onStop() }
    fun onRestart(c: ServiceComponent) = consume { c.onRestart() }
    fun onResume(c: ServiceComponent) = consume { c.onResume() }
}

/**
 * Missing or non-Params parameters become an empty Params, so init always receives a value;
 * components that aren't ServiceComponents are skipped.
 */
class ComponentLifecycleConsumer {
    /** The init step of a lifecycle task, with failures caught like every other call. */
    fun onStartInit(): (BaseComponent<*>) -> Unit = { component ->
        consume { (component as? ServiceComponent)?.init(component.getParam(Common.COMPONENT_PARAMS) as? Params ?: Params()) }
    }
}
