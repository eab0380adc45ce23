/*
 * Creates one GetInformationComponent on first use and registers it. initComponent gets 0 and no
 * strings, adjustComponent gets "default" and a description text, and initEvent gets a long table.
 * initAutowiredGetInformationComponent names two fields and two classes for injection. Both
 * functions are @Synchronized at top level, so they lock the same file class and never run at
 * once.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.GetInformationComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent

/**
 * Kotlin's default lazy is synchronized, so all callers on any thread share one instance.
 */
private val getInformationComponentDelegate = lazy { GetInformationComponent() }

fun getGetInformationComponent() = getInformationComponentDelegate.value


@Synchronized
fun initGetInformationComponent() {
    initComponent(
        getGetInformationComponent(),
        0
    )
    adjustComponent(
        getGetInformationComponent(),
        "default",
        "游戏获取数据，http://wiki.example:8090/pages/viewpage.action?pageId=13846590"
    )


    // Backticks separate entries, and semicolons split each entry into seven fields. Here every
    // entry repeats its first field as its second, leaves the third, sixth and seventh fields
    // empty, and puts 0 and DEFAULT in the fourth and fifth. The + breaks fall inside entries, as
    // with projectId and systemOS, so check the joined string after an edit.
    initEvent(
        "channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;" +
                ";0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`systemOS;" +
                "systemOS;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`" +
                "deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`" +
                "tinkeApkPath;tinkeApkPath;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;" +
                ";0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`" +
                "sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;" +
                "deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;" +
                "carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`oaid;oaid;;0;DEFAULT;;`proxyType;proxyType;" +
                ";0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;" +
                ";0;DEFAULT;;`sdkUid;sdkUid;;0;DEFAULT;;`sdkAccountName;sdkAccountName;;0;DEFAULT;;`resolution;" +
                "resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;" +
                "bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`" +
                "sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;`obbCountVal;obbCountVal" +
                ";;0;DEFAULT;;`readyInitCrashReport;readyInitCrashReport;;0;DEFAULT;;`deviceAndroidID;deviceAndroidID" +
                ";;0;DEFAULT;;`pkgAdPlatform;pkgAdPlatform;;0;DEFAULT;;`isFirstInstall;isFirstInstall;;0;DEFAULT;;`" +
                "path;path;;0;DEFAULT;;`isMicroCloudApp;isMicroCloudApp;;0;DEFAULT;;`isFoldDisplay;isFoldDisplay;;0;" +
                "DEFAULT;;`isTinkerVersion;isTinkerVersion;;0;DEFAULT;;`lastCloudServerId;lastCloudServerId;;0;" +
                "DEFAULT;;`hwySdkToken;hwySdkToken;;0;DEFAULT;;`sdkParamsAppKey;sdkParamsAppKey;;0;DEFAULT;;`" +
                "alreadyCreateRole;alreadyCreateRole;;0;DEFAULT;;",
        getGetInformationComponent()
    )
}

@Synchronized
fun initAutowiredGetInformationComponent() {
    // Both semicolon lists hold two entries, so their lengths match.
    initAutowired(
        "eventManage;microTool",
        getGetInformationComponent(),
        "com.dratetor.router.component.EventManageComponent;sdk.proxy.component.MicroToolComponent"
    )
}
