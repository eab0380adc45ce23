/*
 * Builds the SDK's own reports and hands each to ZaltadorCollect. Every event method fills in a
 * module name ("account", "recharge" or the caller's own) and defaults a missing extra and value
 * to "". All of them end in the seven-argument collectEvent, which drops the event unless
 * FoundationCollection reports the behaviour switch as "1". Network-error methods go through
 * errorInfo, which stamps the SDK version, channel and ad code from AppInfoData, and are not gated
 * by that switch.
 */
package com.zaltador.collect.tools;

import android.content.Context;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.collection.FoundationCollection;

import java.util.Map;

/**
 * The SDK's own reports: its pages' clicks and recharge steps (events, sent only while the rules
 * open the SDK behaviour collection) and its failed requests (network errors, always sent). The
 * package values come from AppInfoData.
 */
public class AcquisitionTools {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AcquisitionTools INSTANCE = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return INSTANCE;
    }

    public void collectEvent(Context context, String moduleId, String pageId, String buttonId, String info) {
        collectEvent(context, moduleId, pageId, buttonId, info, "");
    }

    /** An event with all its fields: module, page, button, the page info, its extra and its value. */
    public void collectEventFull(Context context, String moduleId, String pageId, String buttonId, String ppi, String info,
                                 String value) {
        // The public order puts ppi before info, and the private one puts info before ext, so ppi
        // ends up in the event's ppi field and value in its au field.
        collectEvent(context, moduleId, pageId, buttonId, info, ppi, value);
    }

    public void collectAccountRegisterAndLoginClickEvent(Context context, String pageId, String buttonId, String info) {
        collectEvent(context, "account", pageId, buttonId, info, "");
    }

    public void collectAccountRegisterAndLoginClickEvent(Context context, String pageId, String buttonId, String info, String ext) {
        collectEvent(context, "account", pageId, buttonId, info, ext);
    }

    public void collectRechargeBehavior(Context context, String pageId, String buttonId, String info) {
        collectEvent(context, "recharge", pageId, buttonId, info, "");
    }

    /** A login failure: the event number is the report's type. */
    public static void collectLoginErrors(Context context, int event, String msg) {
        // The int becomes the report's type and so its askType, e.g. event 3 gives askType "3",
        // with askUrl "login" and an empty error code.
        getInstance().collectNetWorkError(context, "login", String.valueOf(event), "", msg);
    }

    public void collectNetWorkError(Context context, String apiName, String type, String errorCode, String errorMsg) {
        ZaltadorCollect.getInstance().collectNetWorkError(context, errorInfo(apiName, type, errorCode, errorMsg));
    }

    /** As above, with the count ("ext1") and login way ("ext3") of the extra values. */
    public void collectNetWorkError(Context context, String apiName, String type, String errorCode, String errorMsg, Map<String, String> ext) {
        NetWorkErrorInfo info = errorInfo(apiName, type, errorCode, errorMsg);
        // A null map leaves ext1 and ext3 as ""; a map lacking either key sets that field to null.
        if (ext != null) {
            info.setExt1(ext.get("ext1"));
            info.setExt3(ext.get("ext3"));
        }
        ZaltadorCollect.getInstance().collectNetWorkError(context, info);
    }

    private void collectEvent(Context context, String moduleId, String pageId, String buttonId, String info, String ext) {
        collectEvent(context, moduleId, pageId, buttonId, info, ext, "");
    }

    private void collectEvent(Context context, String moduleId, String pageId, String buttonId, String info, String ext,
                              String value) {
        // The constant comes first, so a null switch value counts as off instead of throwing; any
        // other value, e.g. "0" or "", drops the event silently.
        if (!"1".equals(FoundationCollection.getInstance().getIsOpenSdkBehaviourCollect())) {
            return;
        }
        EventInfo eventInfo = new EventInfo();
        eventInfo.setEd(moduleId);
        eventInfo.setEp(pageId);
        eventInfo.setEb(buttonId);
        eventInfo.setEone(info);
        eventInfo.setPpi(ext);
        eventInfo.setAu(value);
        eventInfo.setSdkVersion(AppInfoData.getSdkVersion());
        eventInfo.setSdkChannelCode(AppInfoData.getChannel());
        eventInfo.setPd(AppInfoData.getProductId());
        ZaltadorCollect.getInstance().collectEvent(context, eventInfo);
    }

    private NetWorkErrorInfo errorInfo(String apiName, String type, String errorCode, String errorMsg) {
        // The constructor takes the kind before the address, so type goes to askType and apiName
        // to askUrl; the user id stays empty.
        NetWorkErrorInfo info = new NetWorkErrorInfo(type, apiName, errorCode, AppInfoData.getSdkVersion(), "", errorMsg);
        info.setSdkChannel(AppInfoData.getChannel());
        info.setAdId(AppInfoData.getAdCode());
        return info;
    }
}
