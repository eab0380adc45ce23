/*
 * Static fan-out of the activity's lifecycle events: the activity calls a static method here, and
 * it calls the same-named method on each registered Callback, in registration order. Registration
 * and dispatch share one static list for the whole process, so a callback keeps getting events
 * until it is unregistered.
 */
package com.sydatec.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Unity activity's listeners: the activity calls each lifecycle method here, and every
 * registered callback gets it, in the order they registered.
 */
public final class MainActivityListener {

    /** What a listener of the Unity activity is told. */
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onConfigurationChanged(Configuration newConfig);
        void onBackPressed();
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        void onPreCreate(Bundle savedInstanceState);
        void onNewIntent(Intent intent);
        void onPostCreate(Bundle savedInstanceState);
        void onDestroy();
        void onRestart();
        void onStart();
        void onResume();
        void onPause();
        void onStop();
    }

    /**
     * Copy-on-write: each loop iterates over a snapshot, so a callback may register or unregister
     * (even itself) during a dispatch without a ConcurrentModificationException. The change takes
     * effect from the next event.
     */
    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();

    private MainActivityListener() {
    }

    /** Registers a callback once; a second registration of the same one is ignored. */
    public static void register(Callback callback) {
        // Duplicates are judged by equals; with the default equals only the same instance counts,
        // so registering it twice still delivers each event once.
        if (!CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void unregister(Callback callback) {
        // Removes by equals; unregistering a callback that was never registered does nothing.
        CALLBACKS.remove(callback);
    }

    public static void onPreCreate(Bundle savedInstanceState) {
        for (Callback c : CALLBACKS) c.onPreCreate(savedInstanceState);
    }

    public static void onPostCreate(Bundle savedInstanceState) {
        for (Callback c : CALLBACKS) c.onPostCreate(savedInstanceState);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An exception thrown by one callback ends the loop, so callbacks registered after it
        // don't get this event.
        for (Callback c : CALLBACKS) c.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (Callback c : CALLBACKS) c.onConfigurationChanged(newConfig);
    }

    public static void onBackPressed() {
        for (Callback c : CALLBACKS) c.onBackPressed();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Callback c : CALLBACKS) c.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onNewIntent(Intent intent) {
        for (Callback c : CALLBACKS) c.onNewIntent(intent);
    }

    public static void onDestroy() {
        for (Callback c : CALLBACKS) c.onDestroy();
    }

    public static void onRestart() {
        for (Callback c : CALLBACKS) c.onRestart();
    }

    public static void onStart() {
        for (Callback c : CALLBACKS) c.onStart();
    }

    public static void onResume() {
        for (Callback c : CALLBACKS) c.onResume();
    }

    public static void onPause() {
        for (Callback c : CALLBACKS) c.onPause();
    }

    public static void onStop() {
        for (Callback c : CALLBACKS) c.onStop();
    }
}
