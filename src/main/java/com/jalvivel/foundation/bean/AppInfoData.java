/*
 * Keeps the SDK's app, device, login and configuration values in static fields, so one copy is
 * shared by the whole process and every part reads whatever the last setter or direct write left.
 * Most values are strings held exactly as given. Before any write, a string getter returns null,
 * except globalEnv and uniqueId, which have initial values, and the primitive fields, which read 0
 * or false.
 */
package com.jalvivel.foundation.bean;

import com.jalvivel.foundation.config.EnvConstants;
import com.jalvivel.foundation.config.NetWorkEnvConstants;

/**
 * The app's and device's values that the SDK's parts share. The fields carry the names JS uses when it sets them
 * through {@code FoundationModule.setAppInfoDataByReflect} (by reflection, for those without a setter here).
 */
public class AppInfoData {
    /**
     * Public static fields that callers read and write directly with no accessor; isPreviewEnv
     * also has a setter at the end of the class.
     */
    public static String currencyCode;
    public static String useNewSdk;
    public static boolean isPreviewEnv;

    /**
     * Defaults to PRODUCE, so getGlobalEnv returns a usable value even before an environment is
     * chosen.
     */
    private static EnvConstants globalEnv = EnvConstants.PRODUCE;
    private static NetWorkEnvConstants netWorkEnvConstants;
    private static String channel;
    private static String productId;
    private static String appId;
    private static String appKey;
    private static String sdkVersion;
    private static String appVersion;
    /**
     * version, versionCode, gameVersion, patchVersion and the two manifest values are separate
     * fields: setting one never updates another.
     */
    private static String version;
    private static String versionCode;
    private static String gameVersion;
    private static String patchVersion;
    private static String manifestVersionName;
    private static String manifestVersionCode;
    private static String uniqueId = ""; // read as non-null (CollectionProtocol.getImei) before the device info is read
    private static String uuid;
    private static String mac;
    private static String imei;
    private static String androidId;
    private static String oaId;
    /**
     * oaId, googleAdvertisingId and the other device ids are separate strings; no getter derives
     * one from another, so each must be set on its own.
     */
    private static String googleAdvertisingId;
    private static String appsFlyerId;
    private static String adCode;
    private static String packageAdPlatform;
    private static String language;
    private static String languageCode;
    private static String simOperatorCode;
    /**
     * Primitive fields start at the language defaults: screenOrientation reads 0, and
     * isConnectGoogle, isRisk and isShowCS read false until something assigns them.
     */
    private static int screenOrientation;
    private static boolean isConnectGoogle;
    private static String isOpenThirdLogin;
    private static String facebookAppId;
    private static String googleServerClientId;
    private static String googlePayKey;
    private static String oneStorePayKey;
    private static String twitterConsumerKey;
    private static String twitterConsumerSecret;
    private static String cafeId;
    private static String naverAuthClientId;
    private static String naverAuthClientSecret;
    private static String naverAuthClientName;
    private static String huabeiAmortization;
    private static String fbUrl;
    private static String ipSocre;
    private static String deviceTag;
    private static String groupUrl;
    /**
     * closeSdkEvent, isOpenNewLogin, isOpenSelfSdkEvent and isOpenRNMode are kept as strings,
     * while isRisk and isShowCS are booleans; each is stored exactly as its setter receives it,
     * with no parsing.
     */
    private static String closeSdkEvent;
    private static String isOpenNewLogin;
    private static String glUrl;
    private static boolean isRisk;
    private static String isOpenSelfSdkEvent;
    private static boolean isShowCS;
    private static String isOpenRNMode;

    /**
     * Each getter returns the current static value with no fallback, and each setter overwrites
     * it, null included, so the last write wins.
     */
    public static EnvConstants getGlobalEnv() { return globalEnv; }
    public static void setGlobalEnv(EnvConstants env) { globalEnv = env; }
    /**
     * setGlobalEnv stores whatever it gets: after setGlobalEnv(null), getGlobalEnv returns null
     * and the PRODUCE default is gone for the rest of the process.
     */
    public static void setNetWorkEnvConstants(NetWorkEnvConstants env) { netWorkEnvConstants = env; }
    public static String getChannel() { return channel; }
    public static void setChannel(String value) { channel = value; }
    public static String getProductId() { return productId; }
    public static void setProductId(String value) { productId = value; }
    public static void setAppId(String value) { appId = value; }
    public static void setAppKey(String value) { appKey = value; }
    public static String getSdkVersion() { return sdkVersion; }
    public static void setSdkVersion(String value) { sdkVersion = value; }
    public static String getAppVersion() { return appVersion; }
    public static void setAppVersion(String value) { appVersion = value; }
    public static String getVersion() { return version; }
    public static void setVersion(String value) { version = value; }
    public static String getVersionCode() { return versionCode; }
    public static void setVersionCode(String value) { versionCode = value; }
    public static String getGameVersion() { return gameVersion; }
    public static void setGameVersion(String value) { gameVersion = value; }
    public static String getPatchVersion() { return patchVersion; }
    public static void setPatchVersion(String value) { patchVersion = value; }
    public static String getManifestVersionName() { return manifestVersionName; }
    public static void setManifestVersionName(String value) { manifestVersionName = value; }
    public static void setManifestVersionCode(String value) { manifestVersionCode = value; }
    /**
     * Returns "" rather than null until a value is stored, but setUniqueId(null) makes it null
     * like the other strings.
     */
    public static String getUniqueId() { return uniqueId; }
    public static void setUniqueId(String value) { uniqueId = value; }
    public static String getUuid() { return uuid; }
    public static void setUuid(String value) { uuid = value; }
    public static String getMac() { return mac; }
    public static void setMac(String value) { mac = value; }
    public static String getImei() { return imei; }
    public static void setImei(String value) { imei = value; }
    public static String getAndroidId() { return androidId; }
    public static void setAndroidId(String value) { androidId = value; }
    public static String getOaId() { return oaId; }
    public static void setOaId(String value) { oaId = value; }
    public static String getGoogleAdvertisingId() { return googleAdvertisingId; }
    public static void setGoogleAdvertisingId(String value) { googleAdvertisingId = value; }
    /**
     * appsFlyerId, language, languageCode, simOperatorCode, screenOrientation, isConnectGoogle and
     * isOpenThirdLogin have getters but no matching setter in this class, so they stay null, 0 or
     * false unless something outside these methods assigns them.
     */
    public static String getAppsFlyerId() { return appsFlyerId; }
    public static String getAdCode() { return adCode; }
    public static void setAdCode(String value) { adCode = value; }
    public static String getPackageAdPlatform() { return packageAdPlatform; }
    public static void setPackageAdPlatform(String value) { packageAdPlatform = value; }
    public static String getLanguage() { return language; }
    public static String getLanguageCode() { return languageCode; }
    public static String getSimOperatorCode() { return simOperatorCode; }
    /**
     * Returns an int, so an unset value reads 0, not null; a caller cannot tell an unset
     * orientation from a stored 0.
     */
    public static int getScreenOrientation() { return screenOrientation; }
    public static boolean isConnectGoogle() { return isConnectGoogle; }
    public static String getIsOpenThirdLogin() { return isOpenThirdLogin; }
    public static void setFacebookAppId(String value) { facebookAppId = value; }
    public static String getGoogleServerClientId() { return googleServerClientId; }
    public static void setGoogleServerClientId(String value) { googleServerClientId = value; }
    public static String getGooglePayKey() { return googlePayKey; }
    public static void setGooglePayKey(String value) { googlePayKey = value; }
    public static void setOneStorePayKey(String value) { oneStorePayKey = value; }
    public static void setTwitterConsumerKey(String value) { twitterConsumerKey = value; }
    public static void setTwitterConsumerSecret(String value) { twitterConsumerSecret = value; }
    public static void setCafeId(String value) { cafeId = value; }
    public static void setNaverAuthClientId(String value) { naverAuthClientId = value; }
    public static void setNaverAuthClientSecret(String value) { naverAuthClientSecret = value; }
    public static void setNaverAuthClientName(String value) { naverAuthClientName = value; }
    public static void setHuabeiAmortization(String value) { huabeiAmortization = value; }
    public static void setFbUrl(String value) { fbUrl = value; }
    public static void setIpSocre(String value) { ipSocre = value; }
    public static void setDeviceTag(String value) { deviceTag = value; }
    public static void setGroupUrl(String value) { groupUrl = value; }
    public static void setCloseSdkEvent(String value) { closeSdkEvent = value; }
    public static void setIsOpenNewLogin(String value) { isOpenNewLogin = value; }
    public static void setGlUrl(String value) { glUrl = value; }
    public static void setIsRisk(boolean value) { isRisk = value; }
    public static void setIsOpenSelfSdkEvent(String value) { isOpenSelfSdkEvent = value; }
    public static void setIsShowCS(boolean value) { isShowCS = value; }
    public static void setIsOpenRNMode(String value) { isOpenRNMode = value; }
    /**
     * Writes the same public field that callers may also assign directly, so both paths see one
     * value.
     */
    public static void setIsPreviewEnv(boolean value) { isPreviewEnv = value; }
}
