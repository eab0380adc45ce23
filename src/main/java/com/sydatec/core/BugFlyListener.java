/*
 * Hooks a crash-reporting library into the activity lifecycle and reads its settings through
 * invoke with "GetSDKValue" keys. onPreCreate does one of three things: it launches the library
 * without an ID, leaves it off when the SDK ID is "0", or hands off to tryInitBugFly.
 * tryInitBugFly initializes at once when canInitBugFly holds and otherwise retries every second on
 * the handler. initBugFly attaches an upload URL and device and build fields, then enables and
 * launches the library.
 */
package com.sydatec.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.obbedex.bugfly.Boost;
import com.unity3d.player.UnityPlayer;

public class BugFlyListener extends BaseListener {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this listener; all retries run there.
     */
    Handler handler = new Handler();

    public BugFlyListener() {

    }

    @Override
    public void onPreCreate(Bundle icicle) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // id is compared to the string "0"; a null id means the SDK supplied none.
        Object id = invoke("GetSDKValue", new Class[]{
                String.class
        }, "BugFlyID");
        if (id != null) {
            if ("0".equals(id)) {
                Log.i("MainActivity", "BugFlyId From SDK: 0, BugFlyId Disabled!");
            } else {
                tryInitBugFly();
            }
        } else {
            Log.i("MainActivity", "Use BugFlyId From AndroidManifest.xml");
            // Launches without calling setBugflyId.
            Boost.launch(context);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        //Unity 中使用 BugFly 的报告接口
        Boost.proxyUnitySignal();
    }

    //初始化 BugFly
    public void initBugFly() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Each value is fetched separately; a null result simply leaves that field unset below.
        Object id = invoke("GetSDKValue", new Class[]{
                String.class
        }, "BugFlyID");
        Object versionName =  invoke("GetSDKValue", new Class[] {
                String.class
        },"VersionName");
        Object channel =  invoke("GetSDKValue", new Class[] {
                String.class
        },"ChannelCode");
        Object DeviceID = invoke("GetSDKValue", new Class[] {
                String.class
        },"DeviceID");
        Object DeviceMac = invoke("GetSDKValue", new Class[] {
                String.class
        },"DeviceMac");
        Object DeviceImei = invoke("GetSDKValue", new Class[] {
                String.class
        },"DeviceImei");
        Object BugFlyUrl = invoke("GetSDKValue", new Class[] {
                String.class
        },"BugFlyUrl");
        Log.d("MainActivity","deviceID : " + DeviceID + "; deviceMac : " + DeviceMac + "; channelCode : "+ channel
                + "; versionName : " + versionName);

        if(BugFlyUrl != null) {
            Boost.setUploadUrl(BugFlyUrl.toString()); // 设置自己上传日志地址
        }
        if(versionName != null) {
            Boost.userPut("VersionName", versionName.toString());
        }
        if(channel != null) {
            Boost.userPut("ChannelCode", channel.toString());
        }
        if(DeviceID != null) {
            Boost.userPut("DeviceID", DeviceID.toString());
        }
        if(DeviceMac != null) {
            Boost.userPut("DeviceMac", DeviceMac.toString());
        }
        if(DeviceImei != null) {
            Boost.userPut("Imei", DeviceImei.toString());
        }
        // enable runs before the id check, so it is called even when an id of "0" skips the launch
        // below.
        Boost.enable(true,true,false,true);
        if (id != null) {
            if ("0".equals(id)) {
                Log.i("MainActivity", "BuglyId From SDK: 0, Bugly Disabled!");
                return;
            } else {
                Log.i("MainActivity", "Use BuglyId From SDK: " + id);
            }
        } else {
            Log.i("MainActivity", "Use BuglyId From AndroidManifest.xml");
        }
        Boost.setBugflyId(String.valueOf(id));
        Boost.launch(context);
    }

    public boolean canInitBugFly() {
        try {
            // The library class must be present. If it is missing, canInitBugFly stays false and
            // the retry loop keeps posting.
            Class.forName("com.obbedex.bugfly.Boost");
        } catch (ClassNotFoundException e) {
            return false;
        }

        Object object = invoke("GetSDKValue", new Class[]{
                String.class
        }, "ReadyInitCrashReport");
        // Ready only when the SDK value equals the string "1".
        return "1".equals(object);
    }

    //尝试初始化 BugFly
    public void tryInitBugFly() {
        Log.i("BugFlyListener", "try Init BugFly!");
        if (canInitBugFly()) {
            initBugFly();
        } else {
            // The first retry runs on the next handler turn, then every 1000 ms until the SDK
            // reports ready.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (canInitBugFly()) {
                            initBugFly();
                            // This runnable is not reposted after a successful init, so retrying
                            // stops; removeCallbacks also drops any pending copy.
                            handler.removeCallbacks(this);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    } catch (Exception e) {
                        // After an exception the runnable is not reposted, so retrying stops.
                        Log.i("BugFly", "Timer Exception", e);
                    }
                }
            });
        }
    }
}
