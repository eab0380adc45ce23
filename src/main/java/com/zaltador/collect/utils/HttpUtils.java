/*
 * Builds analytics query maps for different kinds of ParamsInfo events and sends them as GET
 * requests. setInfo holds a lock on the class and checks a manifest switch. It then refreshes some
 * Utils state, picks a branch by the runtime type of the info object and fills a map of short
 * keys. That map goes through Utils.getDeviceInfo and, in every branch but activation,
 * Utils.getNativeData1, and the result goes to updata; for "_a.gif", "_l.gif" and "_c.gif" it is
 * also sent by updataToOtherRepo. Both senders write the full URL into the static
 * ApiConstants.httpUrl, pass the map through addPatchSdkVersion, ignore successful responses and
 * hand the request URL and error details to Utils.uploadDataToErrorTableForActive on failure.
 */
package com.zaltador.collect.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.config.ApiConstants;
import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.info.ParamsInfo;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.CheckDomainResultInfo;
import com.zaltador.collect.info.impl.CreateInfo;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameDownloadInfo;
import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.NetWorkConsumeInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.zaltador.collect.info.impl.SDKLoginInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.info.impl.UserDefinedInfo;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.CheckSimulator;
import com.jalvivel.foundation.utils.DeviceUtil;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.Callback;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络调用工具类
 */
public class HttpUtils {
    private final String TAG = "HttpUtils";
    /**
     * Empty until an ActivateInfo, StartInfo, CreateInfo, GameLoginInfo or SDKLoginInfo is sent
     * through this instance. GameStartInfo and GameDownloadInfo then use it for "sv" instead of
     * their own version whenever it is non-empty. The field belongs to the instance, while setInfo
     * locks on the class.
     */
    private String currentSdkVersion = "";

    /**
     * Sends one GET to the domain Utils.getBaseRootDomain returns for this path, with the path
     * appended. It overwrites the static ApiConstants.httpUrl first, so that field holds the last
     * URL built by either sender.
     */
    private void updata(final Context context, Map<String, String> map, String path) {
        ApiConstants.httpUrl = Utils.getBaseRootDomain(path) + path;
        LogProxy.d(TAG, ApiConstants.httpUrl);
        LogProxy.d(TAG, map.toString());
        String channel = map.get("si").toString();
        LogProxy.d(TAG, "channel:" + channel);
        try {
            // addPatchSdkVersion patches a copy of the map it is given. Any caller that reuses the
            // same map afterwards still sees the original "sv".
            HttpUtility.getInstance().execute(HttpMethod.GET, ApiConstants.httpUrl, addPatchSdkVersion(map), new Callback() {
                // Returns null without reading the body; no handler here uses the response
                // content.
                @Override
                public Object parseNetworkResponse(Response response) throws Exception {
                    return null;
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The query string is cut off only for the log line; the full URL, parameters
                    // included, is what gets recorded. When the URL has no "?", the logged url
                    // stays empty.
                    String requestUrl = call.request().url().toString();
                    String url = "";
                    int paramsIndex = requestUrl.indexOf("?");
                    if (paramsIndex > -1) {
                        url = requestUrl.substring(0, requestUrl.indexOf("?"));
                    }
                    LogProxy.d(TAG, "ft daq sdk error," +
                            "request url : " + url
                            + ", code =" + response.code() +
                            "error msg:" + response.message() +
                            "exception msg:" + e.getMessage());
                    //数据采集返回错误要把 1.接口地址 2.错误消息 记录下来
                    Utils.uploadDataToErrorTableForActive(context, requestUrl, String.valueOf(response.code()), response.message());

                }

                // Covers failures that carry no HTTP response, so the record gets the fixed code
                // "001" and the exception message instead of a status code and message.
                @Override
                public void onError(Call call, Exception e) {
                    String requestUrl = call.request().url().toString();
                    String url = "";
                    int paramsIndex = requestUrl.indexOf("?");
                    if (paramsIndex > -1) {
                        url = requestUrl.substring(0, requestUrl.indexOf("?"));
                    }
                    LogProxy.d(TAG, "ft daq sdk error," +
                            "request url: " + url
                            + ",exception msg:" + e.getMessage());
                    //数据采集失败要把 1.接口地址 2.错误消息 记录下来
                    Utils.uploadDataToErrorTableForActive(context, requestUrl, "001", e.getMessage());
                }

                // Successful responses are ignored; neither onResponse overload does anything.
                @Override
                public void onResponse(Object response) {

                }

                public void onResponse(String response) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only printed, so setInfo still goes
            // on to the second upload for the paths that have one.
            e.printStackTrace();
        }
    }

    /**
     * Sends the same map to the domain from Utils.getBackBaseRootDomain, which takes no path
     * argument, and also overwrites ApiConstants.httpUrl. It uses StringCallback, so only the
     * string onResponse is overridden, and it is empty. Error logs here carry an "[[Error]]"
     * prefix, and otherwise error handling matches updata.
     */
    private void updataToOtherRepo(final Context context, Map<String, String> map, String path) {
        ApiConstants.httpUrl = Utils.getBackBaseRootDomain() + path;
        LogProxy.d(TAG, ApiConstants.httpUrl);
        LogProxy.d(TAG, map.toString());
        try {
            // addPatchSdkVersion runs again on the same fMaps that setInfo passed to updata, so
            // both requests carry the same patched "sv".
            HttpUtility.getInstance().execute(HttpMethod.GET, ApiConstants.httpUrl, addPatchSdkVersion(map), new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    String requestUrl = call.request().url().toString();
                    String url = "";
                    int paramsIndex = requestUrl.indexOf("?");
                    if (paramsIndex > -1) {
                        url = requestUrl.substring(0, requestUrl.indexOf("?"));
                    }
                    LogProxy.d(TAG, "[[Error]]," +
                            "ft daq sdk ," +
                            "request url : " + url
                            + ", response code =" + response.code() +
                            "error msg:" + response.message() +
                            "exception msg:" + e.getMessage());
                    //数据采集返回错误要把 1.接口地址 2.错误消息 记录下来
                    Utils.uploadDataToErrorTableForActive(context, requestUrl, String.valueOf(response.code()), response.message());

                }

                @Override
                public void onError(Call call, Exception e) {
                    // As in updata, a failure without a response is recorded with code "001" and
                    // the exception message.
                    String requestUrl = call.request().url().toString();
                    String url = "";
                    int paramsIndex = requestUrl.indexOf("?");
                    if (paramsIndex > -1) {
                        url = requestUrl.substring(0, requestUrl.indexOf("?"));
                    }
                    LogProxy.d(TAG, "[[Error]]," +
                            "ft daq sdk ," +
                            "request url: " + url
                            + ",exception msg:" + e.getMessage());
                    //数据采集失败要把 1.接口地址 2.错误消息 记录下来
                    Utils.uploadDataToErrorTableForActive(context, requestUrl, "001", e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                }
            });
        } catch (Exception e) {
            // A failure here is printed and swallowed; setInfo returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 发送数据
     */
    public void setInfo(final Context context, ParamsInfo paramsInfo, String sendGifUrl) {
        // Locking on HttpUtils.class makes every call to setInfo, across all instances, run one at
        // a time. Writes to currentSdkVersion and the building of each map therefore never
        // interleave.
        synchronized (HttpUtils.class) {
            // A manifest meta-data value of exactly "1" under "isclosecollect" stops all
            // collection, including the Utils calls below; a missing entry or any other value lets
            // the call continue.
            if ("1".equals(com.jalvivel.foundation.utils.Utility.getMetaDataString(context, "isclosecollect"))) {
                return;
            }
            // These three run before any branch, so the Utils fields read below, such as
            // firstInstall and firstStart, are read after them. Their return values are ignored
            // here; getProcessId is called again in the event and game branches.
            Utils.getProcessId(context);
            Utils.getFirstInstall(context);
            Utils.getFirstStartup(context, AppInfoData.getAppVersion());

            // map holds the event fields; fMaps is whatever the Utils device calls return for it,
            // and only fMaps is sent. Every matched branch assigns fMaps; an unmatched type
            // returns at the else without sending anything.
            Map<String, String> map = new HashMap<>();
            Map<String, String> fMaps;
            if (paramsInfo instanceof ActivateInfo) {
                ActivateInfo activateInfo = ((ActivateInfo) paramsInfo);
                //广告id
                map.put("ad", activateInfo.getAdvertisementId());
                //订单版本号
                map.put("th", Utils.getLastOrderVersion(context));
                //产品id
                map.put("a", activateInfo.getProductId());
                //渠道id
                map.put("si", activateInfo.getSdkChannelCode());
                //SDK版本号
                map.put("sv", activateInfo.getSDKVersion());
                // Most branches send Utils.firstInstall under "nt". CheckDomainResultInfo sends it
                // under "ut", and UserDefinedInfo does not put it at all.
                map.put("nt", Utils.firstInstall);
                //Build.ID
                map.put("p", Build.ID);
                //语言-区域
                map.put("s", Utils.getSystemLanguageWithArea());
                //广告渠道id
                map.put("ti", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudAdchannel : activateInfo.getAppflyerId());
                //安装来源域名
                map.put("d", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudGameSourcesDomain : "");
                //游戏操作系统
                map.put("tj", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudGameOS : "");
                // Unlike every later branch, activation does not call Utils.getNativeData1.
                fMaps = Utils.getDeviceInfo(context, map);
                currentSdkVersion = activateInfo.getSDKVersion();
                // Only the activation branch calls setActiveTime, setLastVersion and
                // writeFirstInstallFile. They run after fMaps is built, so the values put into the
                // map were read before these calls.
                BaseSdkTools.getInstance().setActiveTime(context);
                Utils.setLastVersion(context);
                Utils.writeFirstInstallFile(context);
            } else if (paramsInfo instanceof StartInfo) {
                StartInfo startInfo = ((StartInfo) paramsInfo);
                //SDK版本号
                map.put("sv", startInfo.getSDKVersion());
                map.put("nt", Utils.firstInstall);
                //订单版本号
                map.put("th", Utils.getLastOrderVersion(context));
                //国家
                map.put("in", Utils.getSystemCountry());
                //语言
                map.put("sh", Utils.getSystemLanguageWithArea());
                //时区
                map.put("f", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ":" + TimeZone.getDefault().getID());
                //安装来源域名
                map.put("d", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudGameSourcesDomain : "");

                //是否为模拟器，是则为1
                if (CheckSimulator.isSimulator(context)) {
                    // If both the simulator and 32-bit checks pass, "r" ends as "2" because the
                    // later put wins; if neither passes, "r" is absent.
                    map.put("r", "1");
                }
                //是否为32位设备，是则为2
                if (CheckSimulator.isABI32(context)) {
                    map.put("r", "2");
                }
                //品牌型号
                Map<String, String> cMaps = CheckSimulator.getSimulatorInfo(context);
                // "s" is set only when getSimulatorInfo returns a non-empty map, and takes its
                // "brand" entry, which may itself be null.
                if (cMaps != null && cMaps.size() != 0) {
                    map.put("s", cMaps.get("brand"));
                }
                map.put("ad", startInfo.getAdId());
                //CPU核数
                map.put("to", String.valueOf(DeviceUtil.getCPUCores()));
                //是否为平板，是则为1
                map.put("p", Utility.isTablet(context) ? "1" : "");
                map.put("pv", AppInfoData.getManifestVersionName());
                currentSdkVersion = startInfo.getSDKVersion();
                // In the DOMESTIC environment, "th" is overwritten: the order version put earlier
                // is replaced by "1" or "" for mobile data. Elsewhere the order version stays.
                if (ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.DOMESTIC) {
                    //IMEI
                    map.put("t4", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudAdchannel : Utils.imei);
                    //是否有卡，有则为1
                    map.put("t6", Utility.isHaveSimCard(context) ? "1" : "");
                    //是否开启流量
                    map.put("th", Utility.mobileDataOpen(context) ? "1" : "");
                }
                //是否纯净模式
                map.put("t5", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudGameOS : (Utility.isOpenHarmonyosPureMode(context) ? "1" : ""));
                fMaps = Utils.getDeviceInfo(context, map);
                // getNativeData1 works on the result of getDeviceInfo, not on map, so both Utils
                // calls see the event fields.
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof CreateInfo) {
                // In a cloud game environment "ti" and "tj" take the Utils cloud values; otherwise
                // they come from the create info.
                CreateInfo createInfo = ((CreateInfo) paramsInfo);
                map.put("p", createInfo.getUserId());
                map.put("s", createInfo.getServerId());
                map.put("r", createInfo.getRoleId());
                map.put("sv", createInfo.getSdkVersion());
                map.put("nt", Utils.firstInstall);
                //订单版本号
                map.put("th", Utils.getLastOrderVersion(context));
                map.put("ad", createInfo.getAdId());
                map.put("si", createInfo.getSdkChannel());
                map.put("a", createInfo.getProductId());
                currentSdkVersion = createInfo.getSdkVersion();
                map.put("ti", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudAdchannel : createInfo.getAppflyerId());
                map.put("tj", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudGameOS : createInfo.getRoleGender());
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
                LogProxy.d(TAG, "create role info : role Id +" + createInfo.getRoleId());
            } else if (paramsInfo instanceof GameLoginInfo) {
                // Besides filling the map, each role value is stored in the AppGameInfo singleton.
                // The NetWorkErrorInfo and EventInfo branches later read the server and role ids
                // from there in preference to their own.
                GameLoginInfo gameLoginInfo = ((GameLoginInfo) paramsInfo);
                //用户ID
                map.put("p", gameLoginInfo.getUserId());
                map.put("lt", gameLoginInfo.getLoginType());
                AppGameInfo.getInstance().setServerId(gameLoginInfo.getServerId());
                map.put("s", gameLoginInfo.getServerId());
                map.put("r", gameLoginInfo.getRoleId());
                AppGameInfo.getInstance().setRoleId(gameLoginInfo.getRoleId());
                map.put("rn", gameLoginInfo.getRoleName());
                AppGameInfo.getInstance().setRoleName(gameLoginInfo.getRoleName());
                map.put("ui", gameLoginInfo.getUnionId());
                AppGameInfo.getInstance().setUnionId(gameLoginInfo.getUnionId());
                map.put("un", gameLoginInfo.getUnionName());
                AppGameInfo.getInstance().setUnionName(gameLoginInfo.getUnionName());
                map.put("rl", gameLoginInfo.getRoleLevel());
                AppGameInfo.getInstance().setRoleLevel(gameLoginInfo.getRoleLevel());
                map.put("sv", gameLoginInfo.getSdkVersion());
                map.put("vo", gameLoginInfo.getRoleProfession());
                AppGameInfo.getInstance().setProfessionId(gameLoginInfo.getRoleProfession());
                map.put("nt", Utils.firstInstall);
                // For OVERSEAS, "th" is ExtendE3 or "". Otherwise it is the current passport's
                // auth type, or "" when there is no passport.
                if (ZaltadorCollect.getInstance().getLocalEnvConstants() == LocalEnvConstants.OVERSEAS) {
                    map.put("th", !TextUtils.isEmpty(gameLoginInfo.getExtendE3()) ? gameLoginInfo.getExtendE3() : "");
                }else {
                    map.put("th", BaseSdkTools.getInstance().getCurrentPassPort() != null ? BaseSdkTools.getInstance().getCurrentPassPort().getAuthType() : "");
                }

                //云游戏取厂家需要以本地为准，否则以外面传的为准( E5 字段暂时代表 机器标识符，区服id，游戏操作系统，需要做透传处理)
                if (ZaltadorCollect.getInstance().isCloudGameEnv()) {
                    // Order for "e5": the cloud value in a cloud game environment, else
                    // ServerIdFromHelper when non-empty, else ExtendE5, which may be empty.
                    map.put("e5", Utils.cloudGameOS);
                } else {
                    if (!TextUtils.isEmpty(gameLoginInfo.getServerIdFromHelper())) {
                        map.put("e5", gameLoginInfo.getServerIdFromHelper());
                    } else {
                        map.put("e5", gameLoginInfo.getExtendE5());
                    }
                }

                // "e4" is set only for channels containing "mys" or "gl". Language "en" is sent as
                // "us", an empty language as "", and any other value unchanged, so "fr" stays
                // "fr".
                if (!TextUtils.isEmpty(AppInfoData.getChannel()) &&
                        (AppInfoData.getChannel().contains("mys") || AppInfoData.getChannel().contains("gl"))) {
                    map.put("e4", TextUtils.isEmpty(AppInfoData.getLanguage()) ? "" : "en".equals(AppInfoData.getLanguage()) ? "us" : AppInfoData.getLanguage());
                }

                map.put("ad", gameLoginInfo.getAdId());
                currentSdkVersion = gameLoginInfo.getSdkVersion();
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof SDKLoginInfo) {
                // SDK login sends the app uuid under "e4" and the current area id from AppGameInfo
                // under "th", using "" when either is empty.
                SDKLoginInfo sdkLoginInfo = ((SDKLoginInfo) paramsInfo);
                map.put("p", sdkLoginInfo.getUserId());
                map.put("lt", sdkLoginInfo.getLoginType());
                map.put("e4", !TextUtils.isEmpty(AppInfoData.getUuid()) ? AppInfoData.getUuid() : "");
                map.put("sv", sdkLoginInfo.getSdkVersion());
                map.put("nt", Utils.firstInstall);
                //厂家以本地为准，否则以外面传的为准( E5 字段暂时代表 机器标识符，区服id，游戏操作系统，需要做透传处理)
                map.put("e5", ZaltadorCollect.getInstance().isCloudGameEnv() ? Utils.cloudGameOS : sdkLoginInfo.getExtendE5());
                map.put("ad", sdkLoginInfo.getAdId());
                map.put("a", sdkLoginInfo.getProductId());
                map.put("th", !TextUtils.isEmpty(AppGameInfo.getInstance().getCurrAreaId()) ? AppGameInfo.getInstance().getCurrAreaId() : "");
                currentSdkVersion = sdkLoginInfo.getSdkVersion();
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof UserDefinedInfo) {
                // This branch puts no "sv", "nt" or channel of its own; only the five element
                // fields go in before the Utils calls.
                UserDefinedInfo userDefinedInfo = ((UserDefinedInfo) paramsInfo);
                map.put("eb", userDefinedInfo.getElementBuiltId());
                map.put("em", userDefinedInfo.getElementId());
                map.put("ep", userDefinedInfo.getElementProcedureId());
                map.put("ec", userDefinedInfo.getErrorCode());
                map.put("pn", userDefinedInfo.getPollingNumber());
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof NetWorkErrorInfo) {
                // The request URL and error message are URL-encoded in UTF-8 before being put. An
                // empty value, or an encoding failure, leaves that key out of the map.
                NetWorkErrorInfo netWorkErrorInfo = ((NetWorkErrorInfo) paramsInfo);
                //请求类型
                map.put("at", netWorkErrorInfo.getAskType());
                //请求地址
                if (!TextUtils.isEmpty(netWorkErrorInfo.getAskUrl())) {
                    try {
                        map.put("au", URLEncoder.encode(netWorkErrorInfo.getAskUrl(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                //错误码
                map.put("ae", netWorkErrorInfo.getErrorCode());
                //SDK 版本
                map.put("sv", netWorkErrorInfo.getSdkVersion());
                //区服id
                map.put("s", TextUtils.isEmpty(AppGameInfo.getInstance().getServerId()) ? netWorkErrorInfo.getServerId() : AppGameInfo.getInstance().getServerId());
                //角色id
                map.put("r", TextUtils.isEmpty(AppGameInfo.getInstance().getRoleId()) ? netWorkErrorInfo.getRoleId() : AppGameInfo.getInstance().getRoleId());
                map.put("ad", netWorkErrorInfo.getAdId());
                // The uid of the current passport wins over the user id carried by the info
                // object.
                if (BaseSdkTools.getInstance().getCurrentPassPort() != null) {
                    map.put("p", BaseSdkTools.getInstance().getCurrentPassPort().getUid());
                } else {
                    map.put("p", netWorkErrorInfo.getUserId());
                }
                //累积次数
                map.put("to", TextUtils.isEmpty(netWorkErrorInfo.getExt1()) ? "" : netWorkErrorInfo.getExt1());
                //登陆方式
                map.put("th", TextUtils.isEmpty(netWorkErrorInfo.getExt3()) ? "" : netWorkErrorInfo.getExt3());
                //错误信息
                try {
                    if (!TextUtils.isEmpty(netWorkErrorInfo.getErrorMsg())) {
                        map.put("ei", URLEncoder.encode(netWorkErrorInfo.getErrorMsg(), "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //网络状况
                if (netWorkErrorInfo.getAskType().equals("131")) {
                    // When the ask type equals the string "131", the accumulated count put under
                    // "to" above is replaced by the mobile-data flag, "1" or "".
                    map.put("to", Utility.mobileDataOpen(context) ? "1" : "");
                }
                map.put("nt", Utils.firstInstall);
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof NetWorkConsumeInfo) {
                // Unlike NetWorkErrorInfo, this branch puts the request URL under "au" as given,
                // without URL encoding.
                NetWorkConsumeInfo netWorkConsumeInfo = ((NetWorkConsumeInfo) paramsInfo);
                map.put("at", netWorkConsumeInfo.getAskType());
                map.put("au", netWorkConsumeInfo.getAskUrl());
                map.put("rst", netWorkConsumeInfo.getTime());
                map.put("nt", Utils.firstInstall);
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof EventInfo) {
                EventInfo eventInfo = (EventInfo) paramsInfo;
                // Both encodings share one try block, so a failure while encoding "eb" also skips
                // "eone".
                try {
                    if (!TextUtils.isEmpty(eventInfo.getEb())) {
                        map.put("eb", URLEncoder.encode(eventInfo.getEb(), "UTF-8"));
                    }
                    if (!TextUtils.isEmpty(eventInfo.getEone())) {
                        map.put("eone", URLEncoder.encode(eventInfo.getEone(), "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                map.put("ppi", eventInfo.getPpi());
                map.put("au", eventInfo.getAu());
                //是否为进程的第一次调用
                map.put("pi", Utils.getProcessId(context));

                map.put("em", eventInfo.getEd());
                map.put("ep", eventInfo.getEp());
                map.put("a", eventInfo.getPd());
                //SDK 版本
                map.put("sv", eventInfo.getSdkVersion());
                //区服id
                map.put("s", TextUtils.isEmpty(AppGameInfo.getInstance().getServerId()) ? eventInfo.getServerId() : AppGameInfo.getInstance().getServerId());
                //角色id
                map.put("r", TextUtils.isEmpty(AppGameInfo.getInstance().getRoleId()) ? eventInfo.getRoleId() : AppGameInfo.getInstance().getRoleId());
                // "p" falls back in order: the event's user id, then the current passport's uid,
                // then "".
                map.put("p", !TextUtils.isEmpty(eventInfo.getUserId()) ? eventInfo.getUserId() : BaseSdkTools.getInstance().getCurrentPassPort() != null ? BaseSdkTools.getInstance().getCurrentPassPort().getUid() : "");
                map.put("si", eventInfo.getSdkChannelCode());
                map.put("nt", Utils.firstInstall);
                // An empty event ad id falls back to AppInfoData.getAdCode().
                map.put("ad", TextUtils.isEmpty(eventInfo.getAdId()) ? AppInfoData.getAdCode() : eventInfo.getAdId());

                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
            } else if (paramsInfo instanceof GameStartInfo) {
                // GameStartInfo sends Utils.firstInstall under both "fs" and "nt". "fst" is read
                // from Utils.firstStart before setFirstStartFlag runs at the end of the branch.
                GameStartInfo gameStartInfo = ((GameStartInfo) paramsInfo);
                //是否进程的第一次调用
                map.put("pi", Utils.getProcessId(context));
                //是否当前版本的第一次调用
                map.put("fst", Utils.firstStart);
                //是否App的第一次调用
                map.put("fs", Utils.firstInstall);
                map.put("nt", Utils.firstInstall);
                map.put("st", gameStartInfo.getStartUpType());
                map.put("eid", gameStartInfo.getEventId());
                map.put("epa", gameStartInfo.getExtraParams());
                map.put("ae", gameStartInfo.getErrorCode());
                map.put("ei", gameStartInfo.getErrorInfo());
                map.put("au", gameStartInfo.getURL());
                // For example, after an ActivateInfo with SDK version "3.1" has gone through this
                // instance, a GameStartInfo carrying "3.0" still sends "3.1", plus any patch
                // suffix.
                map.put("sv", TextUtils.isEmpty(currentSdkVersion) ? gameStartInfo.getSdkVersion() : currentSdkVersion);
                map.put("si", gameStartInfo.getSdkChannel());
                map.put("ad", gameStartInfo.getAdId());
                //订单版本号
                map.put("th", Utils.getLastOrderVersion(context));
                map.put("a", gameStartInfo.getProductId());
                map.put("r", gameStartInfo.getRoleId());
                map.put("p", gameStartInfo.getUid());
                map.put("s", gameStartInfo.getServerId());
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
                // "sc" goes straight into fMaps after both Utils calls, so Utils.globalScreen
                // replaces any "sc" they returned.
                fMaps.put("sc", Utils.globalScreen);
                // The first-start flag is set only after fMaps is complete, so this request still
                // carries the earlier "fst" value.
                Utils.setFirstStartFlag(context, AppInfoData.getAppVersion());
            } else if (paramsInfo instanceof GameDownloadInfo) {
                // GameDownloadInfo follows the same pattern as GameStartInfo, with download fields
                // in place of the start fields.
                GameDownloadInfo gameDownloadInfo = ((GameDownloadInfo) paramsInfo);
                //是否进程的第一次调用
                map.put("pi", Utils.getProcessId(context));
                //是否当前版本的第一次调用
                map.put("fst", Utils.firstStart);
                //是否App的第一次调用
                map.put("fs", Utils.firstInstall);
                map.put("nt", Utils.firstInstall);
                map.put("et", gameDownloadInfo.getEventType());
                map.put("ps", gameDownloadInfo.getProcessState());
                map.put("pti", gameDownloadInfo.getPatchId());
                map.put("epa", gameDownloadInfo.getExtraParams());
                map.put("ae", gameDownloadInfo.getErrorCode());
                map.put("ei", gameDownloadInfo.getErrorInfo());
                map.put("au", gameDownloadInfo.getURL());
                map.put("si", gameDownloadInfo.getSdkChannel());
                map.put("ad", gameDownloadInfo.getAdId());
                //订单版本号
                map.put("th", Utils.getLastOrderVersion(context));
                map.put("a", gameDownloadInfo.getProductId());
                // Like the game start branch, "sv" prefers currentSdkVersion and falls back to the
                // download info's own version only when that is empty.
                map.put("sv", TextUtils.isEmpty(currentSdkVersion) ? gameDownloadInfo.getSdkVersion() : currentSdkVersion);
                map.put("r", gameDownloadInfo.getRoleId());
                map.put("p", gameDownloadInfo.getUid());
                map.put("s", gameDownloadInfo.getServerId());
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
                fMaps.put("sc", Utils.globalScreen);
                // "e1" uses the same language mapping as "e4" in the game login branch, but is put
                // into fMaps for every channel.
                fMaps.put("e1", TextUtils.isEmpty(AppInfoData.getLanguage()) ? "" : "en".equals(AppInfoData.getLanguage()) ? "us" : AppInfoData.getLanguage());
                Utils.setFirstStartFlag(context, AppInfoData.getAppVersion());
            } else if (paramsInfo instanceof CheckDomainResultInfo) {
                // The domain check result sends the install flag under "ut" rather than "nt", and
                // "d" is always "".
                CheckDomainResultInfo checkDomainResultInfo = ((CheckDomainResultInfo) paramsInfo);
                map.put("dm", checkDomainResultInfo.getDomain());
                //测试耗时
                map.put("dy", checkDomainResultInfo.getDelayTime());
                //域名地址 IP 地址[解析后的]
                map.put("iip", checkDomainResultInfo.getDomainIP());
                //链路
                map.put("tip", checkDomainResultInfo.getTracertIps());
                //链路耗时
                map.put("trt", checkDomainResultInfo.getTracertTimes());
                map.put("ut", Utils.firstInstall);
                //sdk版本号
                map.put("sv", checkDomainResultInfo.getSdkVersion());
                //地域
                map.put("in", Utils.getSystemCountry());
                //语言
                map.put("sh", Utils.getSystemLanguageWithArea());
                //时区
                map.put("f", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ":" + TimeZone.getDefault().getID());
                map.put("d", "");
                fMaps = Utils.getDeviceInfo(context, map);
                fMaps = Utils.getNativeData1(context, fMaps);
                // As with game start and download, "sc" is added after the Utils calls and
                // overrides any value they set.
                fMaps.put("sc", Utils.globalScreen);
            } else {
                return;
            }
            // The same fMaps object goes to updata and, for the three paths below, to
            // updataToOtherRepo; neither call changes it, because addPatchSdkVersion edits a copy.
            updata(context, fMaps, sendGifUrl);
            //_a 激活   _c 创角   _l 登陆 同时上传两个服务器
            if (sendGifUrl.equals("_a.gif") || sendGifUrl.equals("_l.gif") || sendGifUrl.equals("_c.gif")) {
                updataToOtherRepo(context, fMaps, sendGifUrl);
            }
        }
    }

    /**
     * 若存在PatchVersion，则追加到sv版本号后
     */
    private Map<String, String> addPatchSdkVersion(Map<String, String> map) {
        if (map.containsKey("sv")) {
            if (!TextUtils.isEmpty(AppInfoData.getPatchVersion())) {
                map = new HashMap<>(map);
                map.put("sv", map.get("sv") + "." + AppInfoData.getPatchVersion());
            }
        }
        return map;
    }
}
