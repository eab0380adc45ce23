/*
 * Forwards the host activity's lifecycle callbacks by name, with their parameter types and
 * arguments, through the inherited invoke, and adjusts the window's cutout mode before creation.
 * On post-create it hands over the current activity before the create call and then requests the
 * default splash. On resume it hands the activity over again before the resume call. Destroy ends
 * the whole process after forwarding.
 */
package com.sydatec.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class MainActivityListenerDefault extends BaseListener {

    private void setDisplayCutoutModeAlways() {
        // The layoutInDisplayCutoutMode field exists only from API level P, and it is written
        // through reflection with the value 1; any exception is printed and swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = UnityPlayer.currentActivity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                Class<?> layoutParamsClass = attributes.getClass();
                Field layoutInDisplayCutoutModeField = layoutParamsClass.getDeclaredField("layoutInDisplayCutoutMode");
                layoutInDisplayCutoutModeField.setInt(attributes, 1);
                window.setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MainActivity", "onActivityResult");
        // The int codes are autoboxed, so their types are passed as Integer.class rather than
        // int.class.
        invoke("onActivityResult", new Class[]{Integer.class, Integer.class, Intent.class}, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        invoke("onBackPressed", new Class[0]);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        invoke("onConfigurationChanged", new Class[]{Configuration.class}, newConfig);
    }

    @Override
    public void onDestroy() {
        invoke("onDestroy", new Class[0]);
        // Kills the app's own process right after forwarding, so nothing else runs once onDestroy
        // has been passed on.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onNewIntent(Intent intent) {
        invoke("onNewIntent", new Class[]{Intent.class}, intent);
    }

    @Override
    public void onPause() {
        invoke("onPause", new Class[0]);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Object[] args = new Object[]{UnityPlayer.currentActivity};
        invoke("setActivity", new Class[]{Activity.class}, args);

        Object[] args1 = new Object[]{UnityPlayer.currentActivity};
        invoke("onCreate", new Class[]{Activity.class}, args1);

        //Default Splash
        String eventname = "{\"eventName\":\"doSplash\"}";
        invoke("SendToSDKProxy", new Class[]{String.class}, eventname);

    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        setDisplayCutoutModeAlways();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        invoke("onRequestPermissionsResult", new Class[]{Integer.class, String[].class, int[].class}, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        invoke("onRestart", new Class[0]);
    }

    @Override
    public void onResume() {
        // Sending the activity again on each resume keeps the target pointing at
        // UnityPlayer.currentActivity as it is at resume time.
        Object[] args = new Object[]{UnityPlayer.currentActivity};
        invoke("setActivity", new Class[]{Activity.class}, args);
        invoke("onResume", new Class[0]);
    }

    @Override
    public void onStart() {
        invoke("onStart", new Class[0]);
    }

    @Override
    public void onStop() {
        invoke("onStop", new Class[0]);
    }
}
