package com.sydatec.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the listeners that follow the game's Unity activity. The activity calls the static
 * method of the same name from each of its callbacks, and every registered Callback receives it.
 * A Callback registered twice is called once.
 */
public class MainActivityListener {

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

    private static final List<Callback> sCallbacks = new CopyOnWriteArrayList<>();

    public static void register(Callback callback) {
        if (!sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Callback c : sCallbacks) c.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (Callback c : sCallbacks) c.onConfigurationChanged(newConfig);
    }

    public static void onBackPressed() {
        for (Callback c : sCallbacks) c.onBackPressed();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Callback c : sCallbacks) c.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onPreCreate(Bundle savedInstanceState) {
        for (Callback c : sCallbacks) c.onPreCreate(savedInstanceState);
    }

    public static void onNewIntent(Intent intent) {
        for (Callback c : sCallbacks) c.onNewIntent(intent);
    }

    public static void onPostCreate(Bundle savedInstanceState) {
        for (Callback c : sCallbacks) c.onPostCreate(savedInstanceState);
    }

    public static void onDestroy() {
        for (Callback c : sCallbacks) c.onDestroy();
    }

    public static void onRestart() {
        for (Callback c : sCallbacks) c.onRestart();
    }

    public static void onStart() {
        for (Callback c : sCallbacks) c.onStart();
    }

    public static void onResume() {
        for (Callback c : sCallbacks) c.onResume();
    }

    public static void onPause() {
        for (Callback c : sCallbacks) c.onPause();
    }

    public static void onStop() {
        for (Callback c : sCallbacks) c.onStop();
    }
}
