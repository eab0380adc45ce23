/*
 * Builds one RnGetInformationComponent and registers it under "default". It then binds a long list
 * of value events to its methods and, in a separate call, names one protocol field for injection.
 * Both init functions reach the same instance through getRnGetInformationComponent.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnGetInformationComponent

/**
 * Channel, project and device values for the game (GetSDKValue), one event per value. No title is
 * given, so its class name is its title, as RnComponent.useRGX switches it by. Its deviceId comes
 * before GetInformationComponent's, so a device id the JS side set is read back.
 */
private val rnGetInformationComponentDelegate = lazy { RnGetInformationComponent() }

/**
 * Kotlin's default lazy is synchronized, so concurrent first calls still create only one instance.
 */
fun getRnGetInformationComponent() = rnGetInformationComponentDelegate.value

/**
 * This lock is the file's class object, which is shared with
 * initAutowiredRnGetInformationComponent, so the two never run at once.
 */
@Synchronized
fun initRnGetInformationComponent() {
    initComponent(
        getRnGetInformationComponent(),
        0
    )
    adjustComponent(
        getRnGetInformationComponent(),
        "default",
        "RN: values for the game"
    )

    // There are 36 entries, separated by backticks. The 33 getters, from channelCode to areaInfo,
    // each map to a method of the same name with no parameter. setDeviceId, setOmCode and
    // setAdCode each take one String named value. deviceId is the only entry whose fourth field is
    // 1 rather than 0. Every literal piece but the last ends with a backtick, so the pieces join
    // without running entries together; keep that when adding one.
    initEvent(
        "channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`" +
                "projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`" +
                "systemVersion;systemVersion;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`" +
                "versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`" +
                "deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;1;DEFAULT;;`" +
                "buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`" +
                "isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`" +
                "sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`" +
                "deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`" +
                "loginType;loginType;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`" +
                "carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`" +
                "proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`" +
                "isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`" +
                "resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`" +
                "bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`" +
                "sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`" +
                "areaInfo;areaInfo;;0;DEFAULT;;`setDeviceId;setDeviceId;java.lang.String;0;DEFAULT;value;`" +
                "setOmCode;setOmCode;java.lang.String;0;DEFAULT;value;`" +
                "setAdCode;setAdCode;java.lang.String;0;DEFAULT;value;",
        getRnGetInformationComponent()
    )
}

@Synchronized
fun initAutowiredRnGetInformationComponent() {
    // One field, channelToolProtocol, takes a ChannelToolProtocol. Because
    // getRnGetInformationComponent is used, this call creates the instance if
    // initRnGetInformationComponent has not run yet.
    initAutowired(
        "channelToolProtocol",
        getRnGetInformationComponent(),
        "sdk.proxy.protocol.ChannelToolProtocol"
    )
}
