/*
 * Collects device facts, decides and stores device identifiers, and builds the parameter maps that
 * an analytics collector sends. init(Context) runs first: it caches screen size, model, OS
 * version, Android ID and MAC in static fields. It then derives two identifiers by region,
 * persisting them through SpUtil and publishing them to AppInfoData. The other methods read that
 * shared static state to fill report maps. They also track first-install, first-start and
 * version-change flags in the "config" preferences and in files under external storage, and turn
 * comma-separated remote switch lists into flags on the collector singleton. Domain checks ping
 * each host on an AsyncTask, and the V2 variant also runs a traceroute, sending the combined
 * result back to the collector.
 */
package com.zaltador.collect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import bjm.traceroute.TraceInfo;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.config.ApiConstants;
import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.BaseParamsForGameBehaviour;
import com.zaltador.collect.info.impl.CheckDomainResultInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.collection.FoundationCollection;
import com.jalvivel.foundation.utils.MacUtils;
import com.jalvivel.foundation.utils.NetworkUtil;
import com.jalvivel.foundation.utils.PermissionUtils;
import com.jalvivel.foundation.utils.PingUtils;
import com.jalvivel.foundation.utils.SpUtil;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.dratetor.tracepath.TraceRoute;
import com.dratetor.tracepath.TraceRouteManger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every member is static and shares the fields below. Only the nested NetPingTask is ever
 * instantiated, with one instance for each domain pinged.
 */
public class Utils {
    /**
     * Preference keys. LAST_APP_VERSION and FIRST_PROCESSID live in the "config" file that this
     * class opens directly, while FIRST_INSTALL_FLAG is read and written through SpUtil.
     */
    private static final String LAST_APP_VERSION = "LAST_APP_VERSION";
    private static final String FIRST_INSTALL_FLAG = "FIRST_INSTALL_FLAG";
    private static final String FIRST_PROCESSID = "FIRST_PROCESSID";
    private static final String FIRST_INSTALL_FLAG_24HOUR = "FIRST_INSTALL_FLAG_24HOUR";

    /**
     * Short keys for the maps built by getDeviceInfo. Which identifier lands under DEVICE_IMEI and
     * which under DEVICE_MAC depends on the region branch there, not on the constant names.
     */
    public static final String DEVICE_IMEI = "i";
    public static final String DEVICE_MAC = "m";
    public static final String DEVICE_SCREEN = "sc";
    public static final String KEY_SDK = "sdkcode";
    private static final String DEVICE_MODEL = "mm";
    private static final String DEVICE_SYSTEM_VERSION = "ms";
    private static final String NETWORK_DETAIL = "tt";
    /**
     * KEY_VERSION is written by writeData and cleared by setCloudgameDevicesInfo, so the next
     * writeData takes its first-write branch. KEY_GAME_VERSION backs getFirstStartup and
     * setFirstStartFlag.
     */
    private static final String KEY_VERSION = "oldcode";
    private static final String KEY_GAME_VERSION = "oldgamecode";
    private static final String KEY_AD = "adid";
    private static final String KEY_PRODUCT = "productId";
    private static final String PRODUCT_VERSION = "v";
    /**
     * init fills this from MacUtils, and setCloudgameDevicesInfo replaces it with an encoded id
     * from the cloud payload. It is read as the fallback value for the second identifier.
     */
    private static String mac;
    /**
     * init never assigns imei; it only turns a null into "", so this field carries whatever was
     * set on it before init ran.
     */
    public static String imei;
    /**
     * Working copies of the two identifiers. Every getter below overwrites them, so they hold
     * whatever the most recent call computed.
     */
    private static String mDevice1 = "";
    private static String mDevice2 = "";
    private static String model;
    private static String version;
    private static String screen;
    private static String androidId;
    public static final String LOCAL_IMEI = "LOCAL_IMEI";
    public static final String LOCAL_MAC = "LOCAL_MAC";
    public static final String LOCAL_UUID = "LOCAL_UUID";
    public static final String LOCAL_GAID_ID = "LOCAL_GAID_ID";
    /**
     * Flags held as strings: "1" when set, "" otherwise. Once they become "1", nothing in this
     * class sets them back for the life of the process.
     */
    public static String firstInstall = "";
    public static String firstStart = "";
    public static StartInfo startInfo;
    /**
     * Set to "1" together with firstInstall by getFirstInstall.
     */
    public static String origFirstInstall = "";
    public static final String FILE_NAME = "config";
    /**
     * Stored by init and used by the getDaqImeiParams overloads that take no Context, and by
     * setCloudgameDevicesInfo; those need init to have run first.
     */
    private static Context mContext;
    /**
     * Resolved once when the class loads; every external-storage path below is built from it.
     */
    private static final File sdCardDir = Environment.getExternalStorageDirectory();
    /**
     * All external-storage files sit under <external>/obbedex/.
     */
    private static final String localFileRoot = sdCardDir + File.separator + "obbedex"+File.separator;
    /**
     * Per-package flag file, kept at <localFileRoot><package>/daq.obbedex. getProcessId writes the
     * process id into it.
     */
    private static final String localFileName = "daq.obbedex";
    /**
     * Holds a copy of LOCAL_UUID directly under localFileRoot, shared across packages.
     */
    private static final String localUUIDFileName = "ids.wt";
    private static final String localIMEIFileName = "imei.wt";

    /**
     * "0" means no id has been assigned yet. getProcessId replaces it once per process with the
     * current time in milliseconds.
     */
    public static String processId = "0";
    public static String GAID = "";
    public static String globalScreen = "";

    /**
     * Filled on a background thread by doGAIDTask, so readers may still see "" right after that
     * call returns.
     */
    public static String mGAID = "";
    /**
     * State for one checkDomain round. countStep counts finished pings, and buildAndSendPingResult
     * reports once countStep equals checkDomainListSize. A new checkDomain call resets the counter
     * and replaces the builder.
     */
    private static int checkDomainListSize = 0;
    private static String currentSdkVersin = "";
    private static int countStep = 0;
    private static StringBuilder sbResult;

    /**
     * Stays null until setGameBehaviourBaseParams runs; while it is null,
     * getBaseDataForGameBehaviour leaves out the role fields.
     */
    public static BaseParamsForGameBehaviour baseParamsForGameBehaviour;

    private static final String TAG = Utils.class.getSimpleName();
    //设备id匹配正则规则
    public static String devicesPatternRule = "^[A-Za-z0-9\\-\\:]+$";

    /**
     * Filled only by setCloudgameDevicesInfo. getLastOrderVersion returns cloudAdClickId in the
     * cloud-game environment.
     */
    static String cloudGameSourcesDomain = "";
    static String cloudGameOS = "";
    static String cloudAdchannel = "";
    static String cloudAdClickId = "";

    /**
     * A null context returns before mContext is set, so later calls that rely on mContext or the
     * cached fields see their earlier values.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        mContext = context;

        // The WifiManager result is discarded. Any exception, including one from MacUtils, leaves
        // mac unchanged (null on a first run), and getString below turns that into "".
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wm.getConnectionInfo();
            mac = MacUtils.getMac();
        } catch (Exception e) {
            //ignore
        }

        // An Activity is asked through its own window manager and also updates globalScreen; any
        // other context uses the system WINDOW_SERVICE and leaves globalScreen as it was. The
        // value looks like "1080*2340".
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screen = String.valueOf(dm.widthPixels + "*" + dm.heightPixels);
            globalScreen = screen;
            LogProxy.d(TAG, "into windowManager.getDefaultDisplay");
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            screen = String.valueOf(dm.widthPixels + "*" + dm.heightPixels);
            LogProxy.d(TAG, "into windowManager getSystemService");
        }
        version = Build.VERSION.RELEASE;
        model = Build.MODEL;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


        // Normalising every field to "" means later concatenation, equals calls and
        // isCheckDevicesId never see null.
        mac = getString(mac);
        imei = getString(imei);

        AppInfoData.setImei(imei);

        model = getString(model);
        version = getString(version);

        androidId = getString(androidId);
        AppInfoData.setAndroidId(androidId);

        LogProxy.d(TAG,"Mac:" + mac + " imei:" + imei + "androidId:" + androidId + "model:" + model
                + " version:" + version);

        // Must run last, since identifier selection reads androidId and mac, which are set just
        // above.
        initDevicesInfo(context);
    }

    /**
     * A regex over raw JSON text, not a parser. It finds the first "key":"value" pair written with
     * no spaces around the colon, and the lazy group stops at the first quote. Slashes are
     * re-escaped, so {"did":"a/b"} gives "a\/b". It returns null when the key is missing or its
     * value is not a quoted string.
     */
    private static String extractValue(String data, String key) {
        String pattern = String.format("\"%s\":\"(.*?)\"", key);
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(data);
        if (matcher.find()) {
            return matcher.group(1).replace("/", "\\/");
        } else {
            return null;
        }
    }


    /**
     * Overwrites the cached device facts with values from a cloud-game payload and persists both
     * identifiers as LOCAL_IMEI and LOCAL_MAC, where getMainlandDeviceId and the getDaqImeiParams
     * overloads read them back. mContext must already be set by init. Any exception is printed and
     * the remaining steps are skipped.
     */
    public static void setCloudgameDevicesInfo(String result) {
        try {
            LogProxy.d(TAG, "setCloudgameDevicesInfo");
            androidId = extractValue(result, "did");
            model = extractValue(result, "device_model");
            screen = extractValue(result, "res");
            LogProxy.d(TAG, "androidId:" + extractValue(result, "encrypt_android_id"));
            LogProxy.d(TAG, "ua:" + extractValue(result, "ua"));
            try {
                // If os_type is "android", the encrypted Android id is used, otherwise the IDFA
                // field. getString guards against null because URLEncoder.encode throws on null.
                // An empty result falls back to the did value.
                mac = URLEncoder.encode(getString("android".equals(extractValue(result, "os_type")) ? extractValue(result, "encrypt_android_id") : extractValue(result, "encrypt_idfa")), "utf-8");
                if(TextUtils.isEmpty(mac)){
                    mac=androidId;
                }
                // The same os_type choice picks between the encrypted OAID and CAID fields. The
                // result goes to AppInfoData, which getDeviceInfo reads under "oa".
                String oaId = URLEncoder.encode(getString("android".equals(extractValue(result, "os_type")) ? extractValue(result, "encrypt_oaid") : extractValue(result, "encrypt_caid")), "utf-8");
                AppInfoData.setOaId(oaId);
                // The three values are joined with "&" before the whole string is encoded, so each
                // separator is sent as "%26". A missing value appears as the text "null".
                String ua = URLEncoder.encode(extractValue(result, "ip") + "&" + extractValue(result, "ua") + "&" + extractValue(result, "extra_info"), "utf-8");
                cloudGameSourcesDomain=ua;
                LogProxy.d(TAG, "androidId:" + androidId);
                LogProxy.d(TAG, "ua:" + cloudGameSourcesDomain);
                LogProxy.d(TAG, "oaid:" + AppInfoData.getOaId());

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a required charset on every Java platform, so the encoder does not
                // raise this in practice.
                throw new RuntimeException(e);
            }
            cloudGameOS = extractValue(result, "os_type");
            cloudAdchannel = extractValue(result, "ad_channel");
            cloudAdClickId= extractValue(result, "click_id");
            AppInfoData.setUniqueId(androidId);
            AppInfoData.setMac(mac);
            mDevice1 = androidId;
            mDevice2 = mac;
            SpUtil.setStringValue(mContext, LOCAL_IMEI, androidId);
            SpUtil.setStringValue(mContext, LOCAL_MAC, mac);
            final SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Clearing the stored version makes the next writeData call take its first-write
            // branch and store every field again.
            editor.putString(KEY_VERSION, "");
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overseas environment uses only the random LOCAL_UUID. The mainland path first picks the
     * first identifier and then passes it in, so the second can be chosen to differ from it.
     */
    private static void initDevicesInfo(Context context) {
        //写入设备信息
        if (LocalEnvConstants.OVERSEAS == ZaltadorCollect.getInstance().getLocalEnvConstants()) {
            getUniqueId(context);
        } else {
            String uniqueId2 = getMainlandDeviceId(context, AppInfoData.getChannel());
            getDaqImeiParams(context, AppInfoData.getChannel(), uniqueId2);
        }
    }

    /**
     * Reports the active network's isAvailable flag; there is no active network when the context
     * is null or getActiveNetworkInfo returns null, and both give false.
     */
    private static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        LogProxy.d(TAG, "网络连接状态\u05f4\u032c:" + info.isAvailable());
        return info.isAvailable();
    }

    /**
     * CONNECTING counts as available. Every other state, or missing Wi-Fi info, returns false.
     */
    public static boolean isWifiAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info == null) {
            return false;
        }

        NetworkInfo.State state = info.getState();
        if (state != null) {
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            } else if (state == NetworkInfo.State.DISCONNECTED) {
                return false;
            }
        }

        return false;
    }

    /**
     * Yields "WIFI", NetworkUtil's type name, or "unknow" when no network is active. These strings
     * are sent as they are, under "tt" or "nt".
     */
    private static String getNetType(Context context) {
        String result = "unknow";

        if (isNetworkAvailable(context)) {
            if (isWifiAvailable(context)) {
                result = "WIFI";
            } else {
                result = NetworkUtil.getNetWorkTypeName(context);
            }
        }

        return result;
    }

    /**
     * Returns true when the stored version was written for the first time or changed. The first
     * write stores each field from info, falling back to AppInfoData when empty, plus
     * LAST_APP_VERSION. Later calls compare info.getAppVersion() alone: stored "1.0" and info
     * "1.1" rewrite it and return true, while equal values return false. An empty info version
     * stores "", so the call after that takes the first-write branch again.
     */
    public static boolean writeData(Context context, ActivateInfo info) {
        boolean result = false;
        final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        if (sp.getString(KEY_VERSION, "").equals("")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_VERSION, TextUtils.isEmpty(info.getAppVersion()) ? AppInfoData.getAppVersion() : info.getAppVersion());
            editor.putString(KEY_AD, TextUtils.isEmpty(info.getAdvertisementId()) ? AppInfoData.getAdCode() : info.getAdvertisementId());
            editor.putString(KEY_PRODUCT, TextUtils.isEmpty(info.getProductId()) ? AppInfoData.getProductId() : info.getProductId());
            editor.putString(KEY_SDK, TextUtils.isEmpty(info.getSdkChannelCode()) ? AppInfoData.getChannel() : info.getSdkChannelCode());
            editor.putString(LAST_APP_VERSION, AppInfoData.getAppVersion());
            editor.commit();

            result = true;
        } else {
            if (!sp.getString(KEY_VERSION, "").equals(info.getAppVersion())) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_VERSION, info.getAppVersion());
                editor.commit();

                result = true;
            }
        }

        return result;
    }

    /**
     * Tracks AppInfoData's app version under "APPVERSION_FLAG". The call that first sees a new
     * version returns true and stores it at once, so a second call with the same version returns
     * false.
     */
    public static boolean isFirstStart(Context context) {
        boolean result = false;

        String newVersion = AppInfoData.getAppVersion();
        LogProxy.d(TAG, "appversion flag:" + newVersion);

        final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        if (sp.getString("APPVERSION_FLAG", "").equals("")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("APPVERSION_FLAG", AppInfoData.getAppVersion());
            editor.commit();

            result = true;
        } else {
            if (!sp.getString("APPVERSION_FLAG", "").equals(newVersion)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("APPVERSION_FLAG", newVersion);
                editor.commit();

                result = true;
            }
        }

        return result;
    }

    /**
     * Outside the cloud environment, returns the previously stored LAST_APP_VERSION only when it
     * differs from the current version. For example, stored "2.3" and current "2.4" give "2.3",
     * and equal values give "". It stays that way until setLastVersion stores the current version.
     */
    public static String getLastOrderVersion(Context context) {
        String result = "";
        if (ZaltadorCollect.getInstance().isCloudGameEnv()) {
            return cloudAdClickId;
        }
        final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        String lastversion = sp.getString(LAST_APP_VERSION, "");
        LogProxy.d(TAG, "lastversion :" + lastversion);
        if (!lastversion.equals(AppInfoData.getAppVersion())) {
            result = lastversion;
        }
        return result;
    }

    public static void setLastVersion(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LAST_APP_VERSION, AppInfoData.getAppVersion());
        editor.commit();
    }

    /**
     * The cloud environment reads back the LOCAL_IMEI written by setCloudgameDevicesInfo, or "" if
     * nothing was stored. An empty channel and any channel not accepted by isHwySelfChannel take
     * the other-platform path. Every branch publishes its result through AppInfoData.setUniqueId.
     * None of them writes LOCAL_IMEI; saveMainlandDeviceIdToLocal does.
     */
    public static String getMainlandDeviceId(Context context, String currentChannel) {
        String result;

        LogProxy.d(TAG, "current channel:" + currentChannel);
        if (ZaltadorCollect.getInstance().isCloudGameEnv()) {
            result = SpUtil.getStringValue(context, Utils.LOCAL_IMEI, "");
        } else {
            if (TextUtils.isEmpty(currentChannel)) {
                result = getOtherPlatformDevicesId(context);
                AppInfoData.setUniqueId(result);
                return result;
            }
            if (isHwySelfChannel(currentChannel)) {
                result = getHwyChannelDevicesId(context);
            } else {
                result = getOtherPlatformDevicesId(context);
            }
            LogProxy.d(TAG, "mainland deviceId:" + result);
        }
        AppInfoData.setUniqueId(result);

        return result;
    }

    /**
     * A case-insensitive exact match against four fixed names, so "HWY" matches but "hwy_test"
     * does not.
     */
    public static boolean isHwySelfChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        if (channel.equalsIgnoreCase("hwy")
                || channel.equalsIgnoreCase("hwy_android")
                || channel.equalsIgnoreCase("hwy_androidc")
                || channel.equalsIgnoreCase("ftty")
        ) {
            return true;
        }

        return false;
    }

    /**
     * Stores the id under LOCAL_IMEI so that later getters return it instead of falling through to
     * a new random UUID on each launch.
     */
    public static void saveMainlandDeviceIdToLocal(Context context, String channel) {
        String mainLandDeviceId = getMainlandDeviceId(context, channel);

        String fileDir = localFileRoot + File.separator + context.getPackageName() + File.separator;
        SpUtil.setStringValue(context, Utils.LOCAL_IMEI, mainLandDeviceId);
    }

    /**
     * An empty input is replaced with a fresh random UUID. Any LOCAL_UUID already stored is
     * overwritten.
     */
    public static void saveOverSeaDeviceIdToLocal(Context context, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }

        SpUtil.setStringValue(context, Utils.LOCAL_UUID, uuid);
    }

    /**
     * Tries candidates in order: the stored LOCAL_IMEI, then the imei field, then androidId if
     * Utility.isValidateImei rejects the value, and finally a random UUID if isCheckDevicesId
     * rejects it. The UUID is not persisted here, so repeated calls produce different ids until
     * the value is saved.
     */
    public static String getHwyChannelDevicesId(Context context) {

        mDevice1 = SpUtil.getStringValue(context, Utils.LOCAL_IMEI, "");

        if (TextUtils.isEmpty(mDevice1)) {
            //hwy渠道：本地无记录时使用旧IMEI值
            mDevice1 = imei;
        }
        if (!Utility.isValidateImei(mDevice1)) {
            mDevice1 = androidId;
        }

        LogProxy.d(TAG, "current device1 before is:" + mDevice1);

        if (!isCheckDevicesId(mDevice1)) {
            mDevice1 = UUID.randomUUID().toString();
        }
        LogProxy.d(TAG, "current device1 is:" + mDevice1);
        return mDevice1;
    }

    /**
     * Same chain as getHwyChannelDevicesId, but without the imei fallback: stored LOCAL_IMEI, then
     * androidId, then a random UUID.
     */
    public static String getOtherPlatformDevicesId(Context context) {
        mDevice1 = SpUtil.getStringValue(context, Utils.LOCAL_IMEI, "");

        if (!Utility.isValidateImei(mDevice1)) {
            mDevice1 = androidId;
        }

        if (!isCheckDevicesId(mDevice1)) {
            mDevice1 = UUID.randomUUID().toString();
        }
        LogProxy.d(TAG, "current device1 is:" + mDevice1);
        return mDevice1;
    }

    /**
     * Uses the static mContext and otherwise follows the Context overload. A stored LOCAL_MAC
     * always wins. For the four accepted channels it takes androidId, unless the first identifier
     * already equals androidId, in which case it takes mac. Every other channel takes mac. The
     * result is checked, replaced by a UUID if invalid, and then persisted.
     */
    public static String getDaqImeiParams(String channel, String currentDeviceId) {

        mDevice2 = SpUtil.getStringValue(mContext, Utils.LOCAL_MAC, "");

        if (TextUtils.isEmpty(mDevice2)) {
            if (TextUtils.isEmpty(channel)) {
                mDevice2 = mac;
            }

            if (isHwySelfChannel(channel)) {
                if (TextUtils.isEmpty(currentDeviceId)) {
                    mDevice2 = mac;
                }

                if (!currentDeviceId.equals(androidId)) {
                    mDevice2 = androidId;
                } else {
                    mDevice2 = mac;
                }
            } else {
                mDevice2 = mac;
            }
        }

        // Persisting even a freshly generated UUID means later calls find it in LOCAL_MAC and
        // return the same value.
        if (!isCheckDevicesId(mDevice2)) {
            mDevice2 = UUID.randomUUID().toString();
        }
        SpUtil.setStringValue(mContext, Utils.LOCAL_MAC, mDevice2);
        AppInfoData.setMac(mDevice2);

        LogProxy.d(TAG, "current device2 is:" + mDevice2);
        return mDevice2;
    }

    /**
     * Example: channel "hwy", with currentDeviceId equal to androidId and nothing stored, yields
     * mac. A different currentDeviceId yields androidId. Either value then still has to pass
     * isCheckDevicesId.
     */
    public static String getDaqImeiParams(Context context, String channel, String currentDeviceId) {
        mDevice2 = SpUtil.getStringValue(context, Utils.LOCAL_MAC, "");

        if (TextUtils.isEmpty(mDevice2)) {
            if (TextUtils.isEmpty(channel)) {
                mDevice2 = mac;
            }

            if (isHwySelfChannel(channel)) {
                if (TextUtils.isEmpty(currentDeviceId)) {
                    mDevice2 = mac;
                }

                if (!currentDeviceId.equals(androidId)) {
                    mDevice2 = androidId;
                } else {
                    mDevice2 = mac;
                }
            } else {
                mDevice2 = mac;
            }
        }

        if (!isCheckDevicesId(mDevice2)) {
            mDevice2 = UUID.randomUUID().toString();
        }
        SpUtil.setStringValue(context, Utils.LOCAL_MAC, mDevice2);
        AppInfoData.setMac(mDevice2);

        LogProxy.d(TAG, "current device2 is:" + mDevice2);
        return mDevice2;
    }

    /**
     * Without the first identifier to compare against, the accepted channels always take androidId
     * when nothing is stored, and other channels take mac.
     */
    public static String getDaqImeiParams(Context context, String channel) {
        mDevice2 = SpUtil.getStringValue(context, Utils.LOCAL_MAC, "");

        if (TextUtils.isEmpty(mDevice2)) {
            if (TextUtils.isEmpty(channel)) {
                mDevice2 = mac;
            }
            if (isHwySelfChannel(channel)) {
                mDevice2 = androidId;
            } else {
                mDevice2 = mac;
            }
        }

        if (!isCheckDevicesId(mDevice2)) {
            mDevice2 = UUID.randomUUID().toString();
        }
        SpUtil.setStringValue(context, Utils.LOCAL_MAC, mDevice2);
        AppInfoData.setMac(mDevice2);

        LogProxy.d(TAG, "current devices2 is:" + mDevice2);
        return mDevice2;
    }

    /**
     * Same rules as the Context overload, but reading and writing through the static mContext set
     * by init.
     */
    public static String getDaqImeiParams(String channel) {
        mDevice2 = SpUtil.getStringValue(mContext, Utils.LOCAL_MAC, "");

        if (TextUtils.isEmpty(mDevice2)) {
            if (TextUtils.isEmpty(channel)) {
                mDevice2 = mac;
            }

            if (isHwySelfChannel(channel)) {
                mDevice2 = androidId;
            } else {
                mDevice2 = mac;
            }
        }
        if (!isCheckDevicesId(mDevice2)) {
            mDevice2 = UUID.randomUUID().toString();
        }
        SpUtil.setStringValue(mContext, Utils.LOCAL_MAC, mDevice2);
        AppInfoData.setMac(mDevice2);
        LogProxy.d(TAG, "current devices2 is:" + mDevice2);
        return mDevice2;
    }

    /**
     * Fills the caller's map and returns that same map, reading only cached values without
     * recomputing identifiers. Overseas, the key "i" gets mGAID, or the stored Google Play
     * services value if mGAID is empty. Mainland places AppInfoData's unique id under DEVICE_MAC
     * and AppInfoData.getMac() under DEVICE_IMEI, and adds "oa" as "" when there is no OAID.
     */
    public static Map<String, String> getDeviceInfo(Context context, Map<String, String> map) {
        if (ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.OVERSEAS) {
            //海外
            map.put(DEVICE_IMEI, TextUtils.isEmpty(mGAID) ? SpUtil.getStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "") : mGAID);
            map.put(DEVICE_MAC, AppInfoData.getUniqueId());
        } else {
            //国内
            map.put(DEVICE_MAC, AppInfoData.getUniqueId());
            map.put(DEVICE_IMEI, AppInfoData.getMac());
            map.put("oa", !TextUtils.isEmpty(AppInfoData.getOaId()) ? AppInfoData.getOaId() : "");
        }
        map.put(DEVICE_MODEL, model);
        map.put(DEVICE_SYSTEM_VERSION, version);
        map.put(DEVICE_SCREEN, screen);
        map.put(NETWORK_DETAIL, getNetType(context));
        map.put(PRODUCT_VERSION, AppInfoData.getAppVersion());

        return map;
    }

    /**
     * Unlike getDeviceInfo, this recomputes the identifiers. Overseas, getUniqueId may create and
     * store a UUID; mainland, it reruns the selection chain, which also persists LOCAL_MAC. The
     * network type is sent under "nt" instead of "tt".
     */
    public static Map<String, String> getDeviceInfoV2(Context context, Map<String, String> map) {
        if (ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.OVERSEAS) {
            //海外
            map.put("i", TextUtils.isEmpty(mGAID) ? SpUtil.getStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "") : mGAID);
            map.put("m", getUniqueId(context));
            // Reads back the value just put under "i", so AppInfoData receives the same GAID or
            // stored fallback.
            AppInfoData.setGoogleAdvertisingId(map.get("i"));
        } else {
            //国内
            String deviceId = getMainlandDeviceId(context, AppInfoData.getChannel());
            map.put("m", deviceId);
            String deviceId2 = getDaqImeiParams(context, AppInfoData.getChannel(), deviceId);
            map.put("i", deviceId2);
            map.put("oa", !TextUtils.isEmpty(AppInfoData.getOaId()) ? AppInfoData.getOaId() : "");
        }
        map.put(DEVICE_MODEL, model);
        map.put(DEVICE_SYSTEM_VERSION, version);
        map.put(DEVICE_SCREEN, screen);
        map.put("nt", getNetType(context));
        map.put(PRODUCT_VERSION, AppInfoData.getAppVersion());

        return map;
    }

    /**
     * Fills only missing or empty "ad", "a" and "si" entries from AppInfoData, keeping any values
     * the caller already set. A null context returns the map untouched.
     */
    public static Map<String, String> getNativeData1(Context context, Map<String, String> map) {
        if (context != null) {
            if (TextUtils.isEmpty(map.get("ad"))) {
                map.put("ad", AppInfoData.getAdCode());
            }

            if (TextUtils.isEmpty(map.get("a"))) {
                map.put("a", AppInfoData.getProductId());
            }

            if (TextUtils.isEmpty(map.get("si"))) {
                map.put("si", AppInfoData.getChannel());
            }
        }

        return map;
    }

    /**
     * The first call can assign the process id through getProcessId, which may write the flag file
     * and preferences. A null holder field is sent as "". An exception is printed and the map is
     * returned partly filled.
     */
    public static Map<String, String> getBaseDataForGameBehaviour(Context context, Map<String, String> map) {
        try {
            //时间戳
            map.put("t", String.valueOf(System.currentTimeMillis()));
            //是否首次安装 1首次安装
            map.put("fs", firstInstall);
            //是否首次启动 1首次启动
            map.put("fst", firstStart);
            //进程id
            map.put("pi", getProcessId(context));
            if (baseParamsForGameBehaviour != null) {
                map.put("sv", !(baseParamsForGameBehaviour.getSdkVersion() == null) ? baseParamsForGameBehaviour.getSdkVersion() : "");

                map.put("p", !(baseParamsForGameBehaviour.getUserId() == null) ? baseParamsForGameBehaviour.getUserId() : "");

                map.put("s", !(baseParamsForGameBehaviour.getServerId() == null) ? baseParamsForGameBehaviour.getServerId() : "");

                map.put("r", !(baseParamsForGameBehaviour.getRoleId() == null) ? baseParamsForGameBehaviour.getRoleId() : "");

                map.put("rl", !(baseParamsForGameBehaviour.getRoleLevel() == null) ? baseParamsForGameBehaviour.getRoleLevel() : "");

                map.put("vo", !(baseParamsForGameBehaviour.getRoleVocation() == null) ? baseParamsForGameBehaviour.getRoleVocation() : "");

                map.put("ui", !(baseParamsForGameBehaviour.getUnionId() == null) ? baseParamsForGameBehaviour.getUnionId() : "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each call overwrites all seven fields, including with nulls; getBaseDataForGameBehaviour
     * later sends those as "".
     */
    public static void setGameBehaviourBaseParams(String sdkVersion, String userId, String serverId
            , String roleId, String roleLevel, String roleVocation, String unionId) {
        LogProxy.d(TAG, "set gamebehaviour paramssdkversion:" + sdkVersion + ",userId:" + userId + ",serverId:" + serverId + ",roleId:"
                + roleId + ",roleLevel:" + roleLevel + ",roleVo:" + roleVocation + ",unionid:" + unionId);
        if (baseParamsForGameBehaviour == null) {
            baseParamsForGameBehaviour = new BaseParamsForGameBehaviour();
        }
        baseParamsForGameBehaviour.setSdkVersion(sdkVersion);
        baseParamsForGameBehaviour.setServerId(serverId);
        baseParamsForGameBehaviour.setUserId(userId);
        baseParamsForGameBehaviour.setRoleId(roleId);
        baseParamsForGameBehaviour.setRoleLevel(roleLevel);
        baseParamsForGameBehaviour.setRoleVocation(roleVocation);
        baseParamsForGameBehaviour.setUnionId(unionId);
    }

    public static String replaceRquestStrProyHeader(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(resultStr);
        sb.deleteCharAt(4);
        return sb.toString();
    }

    public static String getString(String val) {
        if (val == null) {
            val = "";
        }

        return val;
    }

    /**
     * Marks a first start when the stored game version is empty or differs from
     * currentGameVersion. For example, stored "1.2" and current "1.3" give "1". This method never
     * writes the version, so each launch counts as a first start until setFirstStartFlag stores
     * it.
     */
    public static void getFirstStartup(Context context, String currentGameVersion) {
        if (firstStart.equals("1")) {
            return;
        }

        final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        if (sp.getString(KEY_GAME_VERSION, "").equals("")) {
            firstStart = "1";
        } else {
            if (!sp.getString(KEY_GAME_VERSION, "").equals(currentGameVersion)) {
                firstStart = "1";
            }
        }
    }

    public static void setFirstStartFlag(Context context, String version) {
        final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_GAME_VERSION, version);
        editor.commit();
    }

    /**
     * Converts the boolean check into the "1" or "" form used in report maps.
     */
    public static String getIsFirstInstallParams(Context context) {
        return getIsFirstInstall(context) ? "1" : "";
    }

    /**
     * Marks a first install only when the SP flag is empty and <external>/obbedex/<package>
     * does not exist. Once firstInstall is "1" it stays "1" for the process.
     */
    public static void getFirstInstall(Context context) {
        if (firstInstall.equals("1")) {
            return;
        }
        String spFlagValue = SpUtil.getStringValue(context, FIRST_INSTALL_FLAG, "");

        try {
            // localFileRoot already ends in a separator, so this is the per-package directory
            // itself, not the flag file inside it.
            File localFileSecondAble = new File(localFileRoot + getCurrentAppPackageName(context));
            //SP中无安装标识且内存卡上无应用目录时视为首次安装
            if (TextUtils.isEmpty(spFlagValue) && !localFileSecondAble.exists()) {
                firstInstall = "1";
                origFirstInstall = "1";
                // Once this non-empty flag is stored, later runs skip this branch.
                // getFirstInstallFileFlag then compares "1" with processId.
                SpUtil.setStringValue(context, FIRST_INSTALL_FLAG, "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the older <external>/<package>.obbedex file into
     * <external>/obbedex/<package>/daq.obbedex before checking the flag. With no file and
     * an empty SP flag the result is true. When storage is not mounted, or on an exception, it is
     * false.
     */
    public static boolean getIsFirstInstall(Context context) {
        boolean result = false;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File localFile = new File(sdCardDir, getCurrentAppPackageName(context) + ".obbedex");
                if (localFile.exists()) {
                    File localFileSecondAble = new File(localFileRoot + getCurrentAppPackageName(context));
                    if (!localFileSecondAble.exists()) {
                        localFileSecondAble.mkdirs();
                    }
                    boolean fileFlag = getFirstInstallFileFlag(context, localFile);
                    // The flag is read before the rename, and getFirstInstallFileFlag prefers the
                    // preferences value, so moving the file does not change this call's result.
                    localFile.renameTo(new File(localFileSecondAble, localFileName));
                    return fileFlag;
                }
                File localFileSecondAble = new File(localFileRoot + getCurrentAppPackageName(context), localFileName);
                if (localFileSecondAble.exists()) {
                    return getFirstInstallFileFlag(context, localFileSecondAble);
                }

                //文件不存在时，再按SP中的安装标识判定
                String value = SpUtil.getStringValue(context, FIRST_INSTALL_FLAG, "");

                if (TextUtils.isEmpty(value)) {
                    return true;
                }

                // The file is absent here, so getFlagByFile yields "" and the result depends only
                // on whether the stored preferences flag equals processId.
                return getFirstInstallFileFlag(context, localFileSecondAble);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A non-empty preferences flag takes precedence over the file contents. It returns true only
     * when the chosen flag equals processId, for example when the file holds the id that
     * getProcessId wrote in this same process. A later process has a new id and gets false.
     */
    public static boolean getFirstInstallFileFlag(Context context, File file) {
        String flag = "";
        //从sp中判定标识，不存在的话，从文件中判定标识
        String spFlagValue = SpUtil.getStringValue(context, FIRST_INSTALL_FLAG, "");
        if (TextUtils.isEmpty(spFlagValue)) {
            //从文件中判定标识
            flag = getFlagByFile(file);
        } else {
            flag = spFlagValue;
        }

        LogProxy.d(TAG, "local file processId:" + flag);
        if (processId.equals(flag)) {
            return true;
        }

        return false;
    }

    public static void setFirstInstallFlag(Context context) {
        writeFirstInstallFile(context);
    }

    /**
     * Only sets the preferences flag to "installed"; no file is written.
     */
    public static void writeFirstInstallFile(Context context) {
        Log.d(TAG, "start FirstInstall write file");
        SpUtil.setStringValue(context, FIRST_INSTALL_FLAG, "installed");
    }

    /**
     * Returns "" for a null context or a failed lookup, which makes the storage paths built from
     * it point at localFileRoot itself.
     */
    public static String getCurrentAppPackageName(Context context) {
        String packageName = "";
        try {
            if (context != null) {
                packageName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        0).packageName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    public static String getProcessId(Context context) {
        if (processId.equals("0")) {
            // The id is fixed before the file steps, so if writing fails the process still keeps
            // this value for every later call.
            processId = String.valueOf(System.currentTimeMillis());
            File localFileSecondAble = new File(localFileRoot + getCurrentAppPackageName(context), localFileName);
            // The id is written into daq.obbedex only when the file exists and is empty.
            // FIRST_PROCESSID is stored only once, and only when that file exists.
            if (localFileSecondAble.exists()) {
                String flag = getFlagByFile(localFileSecondAble);
                if (flag.equals("")) {
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(localFileSecondAble);
                        fos.write(processId.getBytes());
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //SP中尚无首个进程id时写入
                final SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
                String spFlagValue = sp.getString(FIRST_PROCESSID, "");
                if (spFlagValue.equals("")) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(FIRST_PROCESSID, processId);
                    editor.commit();
                }
            }
        }
        return processId;
    }

    /**
     * Joins all lines without separators, so lines "ab" and "cd" give "abcd". A missing file or
     * read error returns what was read so far, or "".
     */
    public static String getFlagByFile(File file) {
        String flag = "";
        try {
            FileInputStream fis;
            fis = new FileInputStream(file);

            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                flag += line;
            }
            fis.close();
        } catch (FileNotFoundException e) {
            LogProxy.d(TAG, "The File doesn't not exist.");
        } catch (IOException e) {
            LogProxy.d(TAG, e.getMessage());
        }
        return flag;
    }

    /**
     * Each call registers another shutdown hook that only logs.
     */
    public static void monitorExit() {
        try {
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    LogProxy.d(TAG, "exit in");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is not used. A null info gives null rather than an empty map, and the event type
     * is always "4".
     */
    public static Map<String, String> gameStartInfoToMap(Context context, GameStartInfo info) {
        if (info == null) {
            return null;
        }

        Map<String, String> data = new HashMap<>();
        data.put("et", "4");
        data.put("ep", info.getEventId());
        data.put("ae", info.getErrorCode());
        data.put("epa", info.getExtraParams());
        return data;
    }

    /**
     * A null info gives null. Otherwise it maps the request type, URL, code, message and extra
     * params under fixed short keys with event type "sdk03".
     */
    public static Map<String, String> exceptionInfoToMap(Context context, NetWorkErrorInfo info) {
        if (info == null) {
            return null;
        }

        Map<String, String> data = new HashMap<>();
        data.put("et", "sdk03");
        data.put("at", info.getAskType());
        data.put("au", info.getAskUrl());
        data.put("ae", info.getErrorCode());
        data.put("ei", info.getErrorMsg());
        data.put("epa", info.getExtraParams());
        return data;
    }

    /**
     * Builds "language-country" from the first entry of LocaleList, for example "en-US", or
     * "fr-unknown" when the country is empty. If LocaleList fails, the fallback Locale normalises
     * its country to upper case, so the result is "unknown-UNKNOWN".
     */
    public static String getSystemLanguageWithArea() {
        String lang = "unknown";
        String country = "unknown";
        Locale locale;
        try {
            locale = LocaleList.getDefault().get(0);
            LogProxy.d(TAG, "getSystemLanguageWithArea>=24|Language|" + locale.getLanguage() + "|DisplayLanguage|" + locale.getDisplayLanguage());
        } catch (Exception err) {
            LogProxy.d(TAG, "Error while getting system language and area");
            locale = new Locale(lang, country);
        }
        if (!locale.getLanguage().isEmpty()) {
            lang = locale.getLanguage();
        }
        if (!locale.getCountry().isEmpty()) {
            country = locale.getCountry();
        }
        String languageWithArea = lang + "-" + country;
        LogProxy.d(TAG, "getSystemLanguageWithArea|" + languageWithArea);
        return languageWithArea;
    }

    /**
     * Returns the country of the first locale, or "unknown" when it is empty. On the exception
     * path the fallback Locale normalises the country to "UNKNOWN".
     */
    public static String getSystemCountry() {
        String lang = "unknown";
        String country = "unknown";
        Locale locale;
        try {
            locale = LocaleList.getDefault().get(0);
        } catch (Exception err) {
            locale = new Locale(lang, country);
        }
        if (!locale.getCountry().isEmpty()) {
            country = locale.getCountry();
        }
        LogProxy.d(TAG, "getSystemCountry|" + country);
        return country;
    }

    public static String getSimCardCourtryCodeAndWorkCode(Context context) {
        String result = "";

        return result;
    }

    /**
     * Reads the whole hosts file in one call, using available() as the buffer size and the
     * platform default charset. It returns "" on any exception.
     */
    public static String getLocalHosts(Context context) {
        String localhost = "";
        try {
            File dir = new File("/system/etc/hosts");
            FileInputStream fis = new FileInputStream(dir);
            byte[] buff = new byte[fis.available()];
            fis.read(buff);
            fis.close();
            localhost = new String(buff);
            LogProxy.d(TAG, "local hosts:" + localhost);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return localhost;
    }

    /**
     * 获取设备的可用的IP地址
     */
    private static String getLocalIP4Address(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
                while (enumIpAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String result = inetAddress.getHostAddress();
                        return result;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        String ip = null;
        if (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) {
            ip = getLocalIP4Address(context);
        }

        info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                    + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
        }
        LogProxy.d(TAG, "ipaddress:" + ip);
        return ip;
    }

    /**
     * Runs only when the status is exactly "1". Domains come from a comma list; an input such as
     * ",," splits into an empty array and returns. Each domain gets a NetPingTask with two params,
     * so every finished ping calls buildAndSendPingResult and the round reports once countStep
     * reaches the list size.
     */
    public static void checkDomain(Context context, String domainCheckStatus, String testDomain, String sdkVersion) {
        if (TextUtils.isEmpty(domainCheckStatus) || TextUtils.isEmpty(testDomain)) {
            return;
        }

        if (!domainCheckStatus.equals("1")) {
            return;
        }

        String[] domainArr = testDomain.split(",");
        if (domainArr.length <= 0) {
            return;
        }

        checkDomainListSize = domainArr.length;
        currentSdkVersin = sdkVersion;
        countStep = 0;
        for (int i = 0; i < domainArr.length; i++) {
            // Tasks without their own builder read the static sbResult when they start, so all of
            // them append to the builder created on the final pass of this loop.
            sbResult = new StringBuilder();
            new NetPingTask(context).execute(domainArr[i], String.valueOf(domainArr.length));
        }
    }

    /**
     * Each domain gets its own builder and a ping task marked "V2", which leaves reporting to the
     * traceroute listener. The ping and the trace run concurrently, and the listener reads
     * whatever ping text exists when the trace ends. Unlike checkDomain, countStep is not reset
     * here.
     */
    public static void checkDomainV2(Context context, String domainCheckStatus, String testDomain, String sdkVersion) {
        if (TextUtils.isEmpty(domainCheckStatus) || TextUtils.isEmpty(testDomain)) {
            return;
        }

        if (!domainCheckStatus.equals("1")) {
            return;
        }

        String[] domainArr = testDomain.split(",");
        if (domainArr.length <= 0) {
            return;
        }

        checkDomainListSize = domainArr.length;
        currentSdkVersin = sdkVersion;
        for (int i = 0; i < domainArr.length; i++) {
            final String domain = domainArr[i];
            final StringBuilder domainResult = new StringBuilder();
            NetPingTask pingTask = new NetPingTask(context);
            pingTask.mResult = domainResult;
            pingTask.execute(domain, String.valueOf(domainArr.length), "V2");

            TraceRouteManger.getInstance().startTracepath(context, domainArr[i], new TraceRoute.TracepathListener() {
                @Override
                public void end(List<TraceInfo> result) {
                    try {
                        LogProxy.d(TAG, "router info:" + JSON.toJSONString(result));
                        CheckDomainResultInfo resultInfo = buildDomainInfo(result);

                        String pingResult;
                        // Locks on the same builder that NetPingTask locks while appending, so the
                        // listener reads a whole entry or none.
                        synchronized (domainResult) {
                            pingResult = domainResult.toString();
                        }
                        // Splits "domain%26dns%26time": "h%26ip%2612ms" gives IP "ip" and delay
                        // "12ms". With only two parts, both IP and delay are "" even though part
                        // two exists. An unfinished ping leaves one part.
                        String[] domains = pingResult.split("%26");
                        if (domains != null || domains.length > 0) {
                            resultInfo.setDomain(domain);
                            resultInfo.setDomainIP(domains.length > 2 ? domains[1] : "");
                            resultInfo.setDelayTime(domains.length == 3 ? domains[2] : "");
                            resultInfo.setSdkVersion(AppInfoData.getVersion());
                        }

                        ZaltadorCollect.getInstance().collectDomainInfo(context, resultInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A first element of "0" takes the success path: the parsed time gets "ms" and its decimals
     * are cut, so "12.5ms" becomes "12ms". Otherwise it returns the failure time when the output
     * is non-empty, or "".
     */
    private static String getPingTimeStr(List<String> list) {
        String pingTimeStr = "";
        if (list.get(0).equals(String.valueOf(0))) {
            pingTimeStr = (String) PingUtils.getPingTime(list.get(1)).get(0) + "ms";
            if (pingTimeStr.indexOf(".") > -1) {
                pingTimeStr = pingTimeStr.substring(0, pingTimeStr.indexOf(".")) + "ms";
            }
        } else {
            if (!list.get(1).isEmpty()) {
                pingTimeStr = (String) PingUtils.getPingFaildTime(list.get(1)).get(0);
            }
        }
        return pingTimeStr;
    }

    /**
     * Reads "collectDeviceNature" from "<package>.v2.playerprefs" and returns "" when that key is
     * absent.
     */
    public static String getPerformsDataFromEngine(Context context) {
        String spName = context.getPackageName() + ".v2.playerprefs";
        SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);

        if (sp == null) {
            return "";
        }
        return sp.getString("collectDeviceNature", "");
    }

    public static void buildAndSendPingResult(Context context, String errInfo) {
        // The counter advances before the empty check, so empty results still count toward
        // checkDomainListSize.
        countStep++;

        if (errInfo.isEmpty()) {
            return;
        }

        // Drops the last "%26" and anything after it: "a.com%26ip%2610ms%26" becomes
        // "a.com%26ip%2610ms". Input without "%26" throws StringIndexOutOfBoundsException, which
        // NetPingTask catches.
        errInfo = errInfo.substring(0, errInfo.lastIndexOf("%26"));
        LogProxy.d(TAG, "last errorinfo: " + errInfo);

        StringBuilder sb = new StringBuilder();
        try {
            // A null result from getIPAddress throws here; the surrounding catch skips the IP part
            // and continues.
            if (!getIPAddress(context).isEmpty()) {
                sb.append(getIPAddress(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!getSimCardCourtryCodeAndWorkCode(context).isEmpty()) {
                sb.append("%26" + getSimCardCourtryCodeAndWorkCode(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!NetworkUtil.getMobileDbm(context).isEmpty()) {
                sb.append("%26" + NetworkUtil.getMobileDbm(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogProxy.d(TAG, "last url:" + sb);
        // Only the call that completes the round sends a report, with errInfo holding every entry
        // accumulated in sbResult. An Activity is passed as is, and another ContextWrapper passes
        // its base context. A context that is neither sends nothing, though the counter is still
        // reset.
        if (countStep == checkDomainListSize) {
            countStep = 0;
            if (context instanceof Activity) {
                ZaltadorCollect.getInstance().collectNetWorkError((Activity) context,
                        new NetWorkErrorInfo("6", sb.toString(), "", currentSdkVersin, "", errInfo));
            } else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                ZaltadorCollect.getInstance().collectNetWorkError(baseContext,
                        new NetWorkErrorInfo("6", sb.toString(), "", currentSdkVersin, "", errInfo));
            }
        }
    }

    /**
     * Sets isOpenGameBehaviour to true when appId exactly equals an entry in the comma list and
     * false otherwise. "101,102" with "102" gives true, and with "103" gives false. An empty list
     * leaves the flag untouched. The four is*Collect and upload methods below use the same rule.
     */
    public static void isOpenBehaviourCollect(String ermList, String appId) {
        if (TextUtils.isEmpty(ermList)) {
            return;
        }

        LogProxy.d(TAG, "rule list:" + ermList + ",currentAppid:" + appId);
        String[] ruleArr = ermList.split(",");
        for (int i = 0; i < ruleArr.length; i++) {
            if (ruleArr[i].equals(appId)) {
                ZaltadorCollect.getInstance().isOpenGameBehaviour = true;
                return;
            } else {
                ZaltadorCollect.getInstance().isOpenGameBehaviour = false;
            }
        }
    }

    /**
     * Needs storage write permission and both isOpenGameBehaviour and isOpenMainXlogSwitch, so
     * isOpenBehaviourCollect and isOpenMainXlogSwitch must run before this. The comma entries are
     * passed unchanged to UpLoadUtils.
     */
    public static void getXlogCreateTaskRule(Context context, String ruleList) {

        if (!PermissionUtils.hasSelfPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            LogProxy.d(TAG, "read and write permission is no.....");
            return;
        }

        if (!ZaltadorCollect.getInstance().isOpenGameBehaviour ||
                !ZaltadorCollect.getInstance().isOpenMainXlogSwitch) {
            LogProxy.d(TAG, "xlog and gamebehaviour is close");
            return;
        }

        if (TextUtils.isEmpty(ruleList)) {
            return;
        }

        String[] ruleArr = ruleList.split(",");

        List<String> taskRules = new ArrayList<>();
        for (int i = 0; i < ruleArr.length; i++) {
            taskRules.add(ruleArr[i]);
        }

        LogProxy.d(TAG, "xlog task rule:" + JSON.toJSONString(taskRules));
        UpLoadUtils.getInstance().settingTaskRule(taskRules);
    }

    /**
     * Same matching rule as isOpenBehaviourCollect, applied to isCloseGameStart.
     */
    public static void isCloseGameStartCollect(String appIdList, String currentAppId) {
        if (TextUtils.isEmpty(appIdList)) {
            return;
        }

        LogProxy.d(TAG, "Appid list:" + appIdList + ",currentAppid:" + currentAppId);
        String[] appIdArr = appIdList.split(",");
        for (int i = 0; i < appIdArr.length; i++) {
            if (appIdArr[i].equals(currentAppId)) {
                ZaltadorCollect.getInstance().isCloseGameStart = true;
                return;
            } else {
                ZaltadorCollect.getInstance().isCloseGameStart = false;
            }
        }
    }

    /**
     * Same matching rule, applied to isCloseGameDownload.
     */
    public static void isCloseGameDownloadCollect(String appIdList, String currentAppId) {
        if (TextUtils.isEmpty(appIdList)) {
            return;
        }

        LogProxy.d(TAG, "Appid list:" + appIdList + ",currentAppid:" + currentAppId);
        String[] appIdArr = appIdList.split(",");
        for (int i = 0; i < appIdArr.length; i++) {
            if (appIdArr[i].equals(currentAppId)) {
                ZaltadorCollect.getInstance().isCloseGameDownload = true;
                return;
            } else {
                ZaltadorCollect.getInstance().isCloseGameDownload = false;
            }
        }
    }

    /**
     * Same matching rule, applied to isOpenSdkPatchDownload.
     */
    public static void isOpenSdkPatchDownloadCollect(String appIdList, String currentAppId) {
        if (TextUtils.isEmpty(appIdList)) {
            return;
        }

        LogProxy.d(TAG, "Appid list:" + appIdList + ",currentAppid:" + currentAppId);
        String[] appIdArr = appIdList.split(",");
        for (int i = 0; i < appIdArr.length; i++) {
            if (appIdArr[i].equals(currentAppId)) {
                ZaltadorCollect.getInstance().isOpenSdkPatchDownload = true;
                return;
            } else {
                ZaltadorCollect.getInstance().isOpenSdkPatchDownload = false;
            }
        }
    }

    /**
     * Same matching rule, applied to isOpenUploadImageAndFile.
     */
    public static void isOpenUploadImageAndLogFile(String appIdList, String currentAppId) {
        if (TextUtils.isEmpty(appIdList)) {
            return;
        }

        LogProxy.d(TAG, "Appid list:" + appIdList + ",currentAppid:" + currentAppId);
        String[] appIdArr = appIdList.split(",");
        for (int i = 0; i < appIdArr.length; i++) {
            if (appIdArr[i].equals(currentAppId)) {
                ZaltadorCollect.getInstance().isOpenUploadImageAndFile = true;
                return;
            } else {
                ZaltadorCollect.getInstance().isOpenUploadImageAndFile = false;
            }
        }
    }

    /**
     * An empty value or "1" turns the switch on. Any other value leaves it as it was, so this
     * method never turns it off.
     */
    public static void isOpenMainXlogSwitch(String mainXlogSwitch) {
        LogProxy.d(TAG, "mainxlog switch:" + mainXlogSwitch);
        if (TextUtils.isEmpty(mainXlogSwitch) || mainXlogSwitch.equals("1")) {
            ZaltadorCollect.getInstance().isOpenMainXlogSwitch = true;
        }
    }

    /**
     * Works like isOpenMainXlogSwitch: empty or "1" turns on isOpenBehaviourSwitchForInitApi, and
     * nothing here turns it off.
     */
    public static void isOpenBehaviourSwitchForInitApi(String bSwitch) {
        LogProxy.d(TAG, "openBehaviourSwitchForInitApi switch:" + bSwitch);
        if (TextUtils.isEmpty(bSwitch) || bSwitch.equals("1")) {
            ZaltadorCollect.getInstance().isOpenBehaviourSwitchForInitApi = true;
        }
    }

    /**
     * Does nothing unless the main switch is on. The init-API switch forces "1". Otherwise it
     * applies the comma-list rule, sending "1" on a match and "0" otherwise, while an empty list
     * sends nothing.
     */
    public static void isOpenSdkBehaviourSwitch(String ermList, String appId) {
        LogProxy.d(TAG, "openSdkBehaviourSwitch:" + ermList);

        if (!ZaltadorCollect.getInstance().isOpenMainXlogSwitch) {
            return;
        }

        if (ZaltadorCollect.getInstance().isOpenBehaviourSwitchForInitApi) {
            FoundationCollection.getInstance().setIsOpenSdkBehaviourCollect("1");
        } else {
            if (TextUtils.isEmpty(ermList)) {
                return;
            }
            String[] ruleArr = ermList.split(",");
            for (int i = 0; i < ruleArr.length; i++) {
                if (ruleArr[i].equals(appId)) {
                    FoundationCollection.getInstance().setIsOpenSdkBehaviourCollect("1");
                    return;
                } else {
                    FoundationCollection.getInstance().setIsOpenSdkBehaviourCollect("0");
                }
            }
        }
    }

    /**
     * An exact match against the collector's comma-separated page list. Splitting an empty list
     * yields one empty entry, so an empty currentPage then matches.
     */
    public static boolean isOpenSdkViewEvent(Context context, String currentPage) {
        boolean result = false;
        String sdkPages = ZaltadorCollect.getInstance().sdkSelfEventPages;
        LogProxy.d(TAG, "layoutPages:" + sdkPages);
        String[] pages = sdkPages.split(",");
        for (int i = 0; i < pages.length; i++) {
            if (currentPage.equals(pages[i])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Same exact-match rule as isOpenSdkViewEvent, against the collector's request API list.
     */
    public static boolean isOpenSdkNetworkInterface(Context context, String interfaceStr) {
        boolean result = false;

        String requestApies = ZaltadorCollect.getInstance().sdkSelfEventRequestApies;
        LogProxy.d(TAG, "interfaceRules:" + requestApies);
        String[] interfaces = requestApies.split(",");
        for (int i = 0; i < interfaces.length; i++) {
            if (interfaceStr.equals(interfaces[i])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Creates and stores a random UUID once under LOCAL_UUID, so later calls return the same id.
     * It publishes the id to AppInfoData every time.
     */
    public static String getUniqueId(Context context) {
        String result;

        String currentId = SpUtil.getStringValue(context, LOCAL_UUID, "");

        if (TextUtils.isEmpty(currentId)) {
            currentId = UUID.randomUUID().toString();
            SpUtil.setStringValue(context, LOCAL_UUID, currentId);
        }

        result = currentId;
        AppInfoData.setUniqueId(result);

        LogProxy.d(TAG, "current uniqueId is:" + result);

        return result;
    }

    /**
     * Falls back from the stored LOCAL_UUID to mGAID, then to the stored Google Play services
     * value, then to AppInfoData.getAppsFlyerId, then to a random UUID. Nothing is stored, so with
     * all of these empty each call returns a new UUID.
     */
    public static String getUniqueIdForGame(Context context) {

        String currentId = SpUtil.getStringValue(context, LOCAL_UUID, "");

        if (TextUtils.isEmpty(currentId)) {
            currentId = TextUtils.isEmpty(mGAID) ? SpUtil.getStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "") : mGAID;
            LogProxy.d(TAG, "uniqueId GAID:" + currentId);

            if (TextUtils.isEmpty(currentId)) {
                currentId = AppInfoData.getAppsFlyerId();
                if (TextUtils.isEmpty(currentId)) {
                    currentId = UUID.randomUUID().toString();
                }
            }
        }

        LogProxy.d(TAG, "current uniqueId For Game is:" + currentId);

        return currentId;
    }

    /**
     * Copies the stored LOCAL_UUID to <external>/obbedex/ids.wt. An empty id writes nothing.
     */
    public static void getUniqueIdInSPToSdCardFile(Context context) {
        String id = SpUtil.getStringValue(context, LOCAL_UUID, "");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        LogProxy.d(TAG, "get uniqueId from SP:" + id);
        writeUniqueIdToSdCardFile(context, Utils.localUUIDFileName, id);
    }

    /**
     * Copies the id back from localFileRoot/ids.wt into LOCAL_UUID, overwriting any stored value.
     * An absent or empty file changes nothing.
     */
    public static void setUniqueIdFromSdCardToSp(Context context) {
        LogProxy.d(TAG, "  uniqueId   from sdcard to  Sp");
        String id = getUniqueIdFromSdCardFile(context, Utils.localUUIDFileName);

        if (TextUtils.isEmpty(id)) {
            return;
        }

        LogProxy.d(TAG, "get uniqueId from sdcard:" + id);
        SpUtil.setStringValue(context, LOCAL_UUID, id);
    }

    /**
     * Looks directly under localFileRoot and returns the joined file contents, or "" when the file
     * is absent.
     */
    public static String getUniqueIdFromSdCardFile(Context context, String fileName) {
        File localFileSecondAble = new File(localFileRoot, fileName);
        if (localFileSecondAble.exists()) {
            return getFlagByFile(localFileSecondAble);
        }

        return "";
    }

    public static String getUniqueIdFromSdCardFile(Context context, String path, String fileName) {
        File localFileSecondAble = new File(path, fileName);
        if (localFileSecondAble.exists()) {
            return getFlagByFile(localFileSecondAble);
        }

        return "";
    }

    /**
     * Writes only while external storage is mounted and creates the directory first. It overwrites
     * any existing file, and exceptions are printed and swallowed.
     */
    public static void writeUniqueIdToSdCardFile(Context context, String path, String fileName, String id) {
        Log.d(TAG, "start uniqueId to sd file,uniqueId:" + id);
        FileOutputStream fos = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File localFileRootPath = new File(path);
                if (!localFileRootPath.exists()) {
                    localFileRootPath.mkdirs();
                }

                File localFile = new File(path, fileName);

                fos = new FileOutputStream(localFile);
                fos.write(id.getBytes());
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void writeUniqueIdToSdCardFile(Context context, String fileName, String id) {
        Log.d(TAG, "start uniqueId to sd file,uniqueId:" + id);
        FileOutputStream fos = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File localFileRootPath = new File(localFileRoot);
                if (!localFileRootPath.exists()) {
                    localFileRootPath.mkdirs();
                }

                File localFile = new File(localFileRoot, fileName);

                fos = new FileOutputStream(localFile);
                fos.write(id.getBytes());
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads only the stored Google Play services key, not LOCAL_GAID_ID or mGAID.
     */
    public static String getGAID(Context context) {
        String gaid = SpUtil.getStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "");
        LogProxy.d(TAG, "current gaid is:" + gaid);
        return gaid;
    }

    /**
     * A cached LOCAL_GAID_ID is copied into mGAID immediately. Otherwise the lookup runs in
     * doInBackground, because AdvertisingIdClient blocks and may not be called on the main thread.
     * So mGAID is still unchanged when this method returns, and the final log shows the old value.
     */
    public static void doGAIDTask(Context context) {
        String gaid = SpUtil.getStringValue(context, LOCAL_GAID_ID, "");

        if (TextUtils.isEmpty(gaid)) {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    String result = "";
                    try {
                        result = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        mGAID = result;

                        // A non-empty id is cached for later calls, and an empty one falls back to
                        // the stored Google Play services value without caching.
                        if (!TextUtils.isEmpty(mGAID)) {
                            SpUtil.setStringValue(context, LOCAL_GAID_ID, mGAID);
                        } else {
                            //google play services获取
                            mGAID = SpUtil.getStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "");

                        }

                        LogProxy.d(TAG, "gaid  =" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                }
            }.execute("");
        } else {
            mGAID = gaid;
        }

        LogProxy.d(TAG, "current gaid is:" + mGAID);
    }

    /**
     * Makes sure LOCAL_UUID exists, writing back the value that is already stored when one is
     * present.
     */
    public static void doGetDevicesIdTask(Context context) {
        String id = SpUtil.getStringValue(context, LOCAL_UUID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        SpUtil.setStringValue(context, LOCAL_UUID, id);

        LogProxy.d(TAG, "doGetDevicesIdTask uniqueId is:" + id);
    }

    /**
     * Joins each hop's IP and time with "%26", for example hops A, B and C give "A%26B%26C". An
     * empty list leaves both fields as "".
     */
    public static CheckDomainResultInfo buildDomainInfo(List<TraceInfo> result) {
        CheckDomainResultInfo info = new CheckDomainResultInfo();
        StringBuilder ipAddress = new StringBuilder();
        StringBuilder ipTime = new StringBuilder();

        for (int i = 0; i < result.size(); i++) {
            if (i == 0 || i == result.size()) {
                ipAddress.append(result.get(i).getIp());
                ipTime.append(result.get(i).getTime());
            } else {
                ipAddress.append("%26" + result.get(i).getIp());
                ipTime.append("%26" + result.get(i).getTime());
            }
        }

        LogProxy.d(TAG, "tracert ips:" + ipAddress + ",tracert times:" + ipTime);
        info.setTracertIps(ipAddress.toString());
        info.setTracertTimes(ipTime.toString());

        return info;
    }

    /**
     * The four listed behaviour endpoints use the behaviour root and all others use the base root,
     * each chosen by region. The five listed channels then override the region with the dedicated
     * Hong Kong, Macau and Taiwan domain. For example, "_e.gif" on "pg_android" gives the
     * behaviour root for those regions.
     */
    public static String getBaseRootDomain(String currentApi) {
        LogProxy.d(TAG, "collect url:" + currentApi);
        boolean isBehaviour = false;
        String rootDomain = "";

        if (currentApi.equals("_st.gif")
                || currentApi.equals("_dp.gif")
                || currentApi.equals("_b.gif")
                || currentApi.equals("_e.gif")) {
            isBehaviour = true;
        }

        boolean isOversea = ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.OVERSEAS;

        //游戏行为上报
        if (isBehaviour) {
            if( isOversea ){
                rootDomain = ApiConstants.Behaviour_Collect_Root_Domain_Oversea;
            } else {
                rootDomain = ApiConstants.Behaviour_Collect_Root_Domain_Mainland;
            }
        } else {
            if( isOversea ){
                rootDomain = ApiConstants.Base_Collect_Root_Domain_Oversea;
            } else {
                rootDomain = ApiConstants.Base_Collect_Root_Domain_Mainland;
            }
        }

        //港澳台渠道使用单独的域名
        if( TextUtils.isEmpty(AppInfoData.getChannel()) ){
            return rootDomain;
        }

        switch (AppInfoData.getChannel()) {
            case "tw_googleplay":
            case "pg_android":
            case "pg_androids":
            case "pg_googleplay":
            case "pg_googleplays":

                if( isBehaviour ){
                    rootDomain = ApiConstants.Behaviour_Collect_Root_Domain_HONGKONG_MACAU_TAIWAN;
                } else {
                    rootDomain = ApiConstants.Base_Collect_Root_Domain_HONGKONG_MACAU_TAIWAN;
                }
                break;

            default:
                break;
        }

        return rootDomain;
    }

    /**
     * Returns the region's alternate base domain, with no channel override.
     */
    public static String getBackBaseRootDomain() {
        String rootDomain = "";
        boolean isOversea = ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.OVERSEAS;

        if( isOversea ){
            rootDomain = ApiConstants.Base_Collect_Root_Domain_Oversea2;
        } else {
            rootDomain = ApiConstants.Base_Collect_Root_Domain_Mainland2;
        }

        return rootDomain;
    }

    /**
     * Calls getImei(int) for slot 0 through reflection. Any exception returns "". A null returned
     * by the platform call is passed through as null.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Method method1;
        Class<?> telephonyClass = telephonyManager.getClass();
        try {
            method1 = telephonyClass.getDeclaredMethod("getImei", int.class);
            method1.setAccessible(true);
            String firstSlot = (String) method1.invoke(telephonyManager, 0);
            imei = firstSlot;
        } catch (Exception ex) {
            //ignore
        }
        return imei;

    }

    /**
     * Continues only when the part of the URL before "?" contains "_a.gif", and then resends the
     * URL. A transport failure, handled by the two-argument onError, reports the error and saves
     * the URL for checkExistActiveDataFromLocal. An error response, handled by the three-argument
     * onError, is only logged.
     */
    public static void uploadDataToErrorTableForActive(Context context, String activeUrl, String askType, String errorCode) {
        if (TextUtils.isEmpty(activeUrl)) {
            return;
        }

        if (!activeUrl.contains("_a.gif") || !activeUrl.substring(0, activeUrl.indexOf("?")).contains("_a.gif")) {
            return;
        }

        try {
            HttpUtility.getInstance().execute(HttpMethod.GET, activeUrl, null, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    LogProxy.d(TAG, "retry upload active data success");
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    LogProxy.d(TAG, "retry upload active data error");
                }

                @Override
                public void onError(Call call, Exception e) {
                    String currentAskUrl = call.request().url().toString();

                    NetWorkErrorInfo networkErrorInfo = new NetWorkErrorInfo();
                    networkErrorInfo.setAskType("12");
                    networkErrorInfo.setAskUrl(currentAskUrl);
                    networkErrorInfo.setErrorCode("001");
                    networkErrorInfo.setErrorMsg(e.getMessage());
                    networkErrorInfo.setSdkVersion(AppInfoData.getVersion());
                    ZaltadorCollect.getInstance().collectNetWorkError(context, networkErrorInfo);

                    // A single key holds the URL, so only the most recent failed URL is kept.
                    SpUtil.setStringValue(context, "activefaillocaldata", activeUrl);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends the saved URL and clears it only on success, so a failure leaves it in place for the
     * next call.
     */
    public static void checkExistActiveDataFromLocal(final Context context) {
        String activeData = SpUtil.getStringValue(context, "activefaillocaldata", "");
        if (TextUtils.isEmpty(activeData)) {
            LogProxy.d(TAG, "not active data");
            return;
        }

        LogProxy.d(TAG, "local active data:" + activeData);

        try {
            HttpUtility.getInstance().execute(HttpMethod.GET, activeData, null, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    LogProxy.d(TAG, "upload local active data success");
                    SpUtil.setStringValue(context, "activefaillocaldata", "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only in the DOMESTIC environment while "isShowPrivacyPage" in "ft_sdk_info" is still
     * empty.
     */
    public static boolean isUnAgreePrivacyPage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ft_sdk_info", Context.MODE_PRIVATE);
        String hasShowGlobaldialog = sp != null ? sp.getString("isShowPrivacyPage", "") : "";
        if( TextUtils.isEmpty(hasShowGlobaldialog) && ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.DOMESTIC){
            return true;
        }

        return false;
    }

    /**
     * Rejects ids that are empty, shorter than 10 characters, equal to the placeholder MAC, or
     * that contain "0000", then applies devicesPatternRule. "12345678900001" fails on "0000",
     * while "a1b2c3d4e5f6" passes.
     */
    public static boolean isCheckDevicesId(String deviceId){
        if( TextUtils.isEmpty(deviceId)){
            return false;
        }

        //  IMEI小于10位
        if (deviceId.length() < 10) {
            return false;
        }

        //Mac
        if (deviceId.equals("02:00:00:00:00:00")){
            return false;
        }

        //android id
        if (deviceId.contains("0000")){
            return false;
        }

        Pattern p=Pattern.compile(devicesPatternRule);
        Matcher m=p.matcher(deviceId);
        return m.matches();
    }

    /**
     * Pings one domain in the background and appends "domain%26dns%26time" to the task's own
     * builder when one is set, else to the shared static sbResult. params[0] is the domain and
     * params[1] the list size. Only a two-element call
     * reports through buildAndSendPingResult; the "V2" third element leaves reporting to the
     * traceroute listener.
     */
    public static class NetPingTask extends AsyncTask<String, String, String> {
        /**
         * Shadows the static Utils.mContext inside this class, so the report uses the context
         * given to the constructor.
         */
        final Context mContext;
        private StringBuilder mResult;

        public NetPingTask(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(String... params) {
            // The builder is chosen when the task runs, not when it is constructed. A V2 task
            // always has its own builder, while a plain task reads whatever sbResult is at that
            // moment.
            StringBuilder result = mResult != null ? mResult : sbResult;
            try {
                List<String> list = NetworkUtil.pingDomain(params[0]);
                LogProxy.d(TAG, "ping list:" + list.get(0) + "," + list.get(1));

                StringBuilder sb = new StringBuilder(params[0]);

                // Each PingUtils parse runs twice, once for the empty check and once for the
                // append.
                if (!PingUtils.getDomainDNS(String.valueOf(list.get(1))).isEmpty()) {
                    sb.append("%26" + PingUtils.getDomainDNS(String.valueOf(list.get(1))));
                }

                if (!getPingTimeStr(list).isEmpty()) {
                    sb.append("%26" + getPingTimeStr(list));
                }

                // Locks on the builder because the V2 traceroute listener reads it from another
                // thread.
                synchronized (result) {
                    result.append(sb);
                    LogProxy.d(TAG, "info:" + result.toString());
                }

                // Only the two-parameter form adds a trailing "%26" and reports. It passes the
                // whole shared sbResult, so the final report carries every entry appended so far,
                // and buildAndSendPingResult removes that trailing separator.
                if (2 == params.length) {
                    sbResult.append("%26");
                    LogProxy.d(TAG, "info:" + sbResult.toString());
                    buildAndSendPingResult(mContext, sbResult.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Returns the builder text, which is partial or empty if an exception stopped the
            // ping.
            return result.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
