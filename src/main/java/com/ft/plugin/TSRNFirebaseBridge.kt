/*
 * Exposes Firebase Analytics logging to JavaScript as the "TSRNFirebaseBridge" native module.
 * logEventWithName turns the JS parameter map into an Android Bundle and logs it under the given
 * event name. launchConfigure only writes a log line.
 */
package com.ft.plugin

import android.os.Bundle
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.google.firebase.analytics.FirebaseAnalytics
import com.dratetor.router.internal.Debugger

class TSRNFirebaseBridge(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "TSRNFirebaseBridge"

    @ReactMethod
    fun launchConfigure() {
        Debugger.info("launchConfigure", TAG)
    }

    @ReactMethod
    fun logEventWithName(eventName: String, readableMap: ReadableMap) {
        Debugger.info("logEventWithName $eventName" + "value:" + readableMap, TAG)
        val bundle = Bundle()

        // Copies each entry by its JS type: booleans stay booleans, strings stay strings, and
        // every number is stored as a double. Null, map and array values are skipped.
        readableMap?.keySetIterator()?.apply {
            while (hasNextKey()) {
                val key = nextKey()
                Debugger.info("logEventWithName map key$key", TAG)
                // For a "purchase" event the "value" entry is read as a string and parsed. For
                // example, {"value":"9.99","currency":"USD"} gives putDouble("value", 9.99) and
                // putString("currency", "USD").
                if (eventName == "purchase" && key == "value") {
                    Debugger.info("logEventWithName event purchase ,key$key", TAG)
                    Debugger.info("logEventWithName event purchase ,value ${readableMap.getString(key)}", TAG)
                    Debugger.info("logEventWithName event purchase ,final value ${readableMap.getString(key)?.toDouble()?.toString() ?: ""}", TAG)
                    readableMap.getString(key)?.let { bundle.putDouble(key, it.toDouble()) }
                    continue
                }
                when (readableMap.getType(key)) {
                    ReadableType.Boolean -> bundle.putBoolean(key, readableMap.getBoolean(key))
                    ReadableType.String -> bundle.putString(key, readableMap.getString(key))
                    ReadableType.Number -> bundle.putDouble(key, readableMap.getDouble(key))
                    else -> Unit
                }
            }
        }
        Debugger.info("logEventWithName eventname:$eventName,bundle:$bundle", TAG)
        // The FirebaseAnalytics instance is fetched for the React application context on each
        // call.
        val firebase = FirebaseAnalytics.getInstance(reactApplicationContext!!)
        firebase.logEvent(eventName, bundle)
    }

    companion object {
        private const val TAG = "Firebase"
    }
}
