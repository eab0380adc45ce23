package com.zaltador.collect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.CheckDomainResultInfo;
import com.zaltador.collect.info.impl.CreateInfo;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameDownloadInfo;
import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.zaltador.collect.info.impl.SDKLoginInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.utils.HttpUtils;
import com.zaltador.collect.utils.Utils;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * The collector's entry: each collect* call sends one event (HttpUtils, "_x.gif" under the
 * collect domain of the current environment). The switches below are set from the server's
 * collect rules (init).
 */
public class ZaltadorCollect {
    private static final String TAG = "ZaltadorCollect";
    private static final ZaltadorCollect INSTANCE = new ZaltadorCollect();

    public boolean isOpenGameBehaviour = false;
    public boolean isOpenMainXlogSwitch = false;
    public boolean isCloseGameStart = false;
    public boolean isCloseGameDownload = false;
    public boolean isOpenSdkPatchDownload = false;
    public boolean isOpenUploadImageAndFile = false;
    public boolean isOpenBehaviourSwitchForInitApi = false;
    /** Comma-separated pages and request apis of the SDK's own events. */
    public String sdkSelfEventPages = "";
    public String sdkSelfEventRequestApies = "";

    private LocalEnvConstants localEnvConstants = LocalEnvConstants.DOMESTIC;
    private boolean cloudGameEnv = false;
    /** One sender, so that game start and download events repeat the SDK version of the last event. */
    private final HttpUtils httpUtils = new HttpUtils();

    public static ZaltadorCollect getInstance() {
        return INSTANCE;
    }

    public LocalEnvConstants getLocalEnvConstants() {
        return localEnvConstants;
    }

    public void setLocalEnvConstants(LocalEnvConstants localEnvConstants) {
        this.localEnvConstants = localEnvConstants;
    }

    public boolean isCloudGameEnv() {
        return cloudGameEnv;
    }

    public void setCloudGameEnv(boolean cloudGameEnv) {
        this.cloudGameEnv = cloudGameEnv;
    }

    /**
     * Applies the server's collect rules for this app: the main log switch first, since the
     * behaviour switches depend on it, the log task rule last.
     */
    public void init(Context context, String mainXLogSwitch, String openBehaviourSwitchForInitApi, String openSdkBehaviourSwitch,
                     String openGameBehaviourList, String openGameStartAppList, String openGameDownloadAppList,
                     String currentAppId, String xLogTimeTaskRule) {
        Utils.isOpenMainXlogSwitch(mainXLogSwitch);
        Utils.isOpenBehaviourSwitchForInitApi(openBehaviourSwitchForInitApi);
        Utils.isOpenSdkBehaviourSwitch(openSdkBehaviourSwitch, currentAppId);
        Utils.isOpenBehaviourCollect(openGameBehaviourList, currentAppId);
        Utils.isCloseGameStartCollect(openGameStartAppList, currentAppId);
        Utils.isCloseGameDownloadCollect(openGameDownloadAppList, currentAppId);
        Utils.getXlogCreateTaskRule(context, xLogTimeTaskRule);
    }

    /** The game behaviour switch alone: "1" collects the game's behaviour reports. */
    public void init(Context context, String gcState) {
        isOpenGameBehaviour = "1".equals(gcState);
    }

    /** Sends the activation once per app version, after resending one that failed before. */
    public void collectActivate(Context context, ActivateInfo info) {
        Utils.checkExistActiveDataFromLocal(context);
        if (!Utils.writeData(context, info)) {
            LogProxy.d(TAG, "activated already for app version " + info.getAppVersion());
            return;
        }
        httpUtils.setInfo(context, info, "_a.gif");
    }

    public void collectStart(Context context, StartInfo info) {
        httpUtils.setInfo(context, info, "_s.gif");
    }

    public void collectCreateRole(Context context, CreateInfo info) {
        httpUtils.setInfo(context, info, "_c.gif");
    }

    public void collectGameLogin(Context context, GameLoginInfo info) {
        httpUtils.setInfo(context, info, "_l.gif");
    }

    public void collectSDKLogin(Context context, SDKLoginInfo info) {
        httpUtils.setInfo(context, info, "_l.gif");
    }

    public void collectEvent(Context context, EventInfo info) {
        httpUtils.setInfo(context, info, "_e.gif");
    }

    public void collectNetWorkError(Context context, NetWorkErrorInfo info) {
        httpUtils.setInfo(context, info, "_n.gif");
    }

    public void collectDomainInfo(Context context, CheckDomainResultInfo info) {
        httpUtils.setInfo(context, info, "_d.gif");
    }

    public void collectGameStart(Context context, GameStartInfo info) {
        if (isCloseGameStart) {
            return;
        }
        httpUtils.setInfo(context, info, "_st.gif");
    }

    public void collectGameDownload(Context context, GameDownloadInfo info) {
        if (isCloseGameDownload) {
            return;
        }
        httpUtils.setInfo(context, info, "_dp.gif");
    }

    /** The SDK's own patch downloads, reported like the game's only where the rules open them. */
    public void collectSdkPatchDownload(Context context, GameDownloadInfo info) {
        if (!isOpenSdkPatchDownload) {
            return;
        }
        httpUtils.setInfo(context, info, "_dp.gif");
    }

    /** A game behaviour report: the given values, empty where absent, with the role values set for behaviour. */
    public void collectGameBehaviour(Context context, Map<String, String> data) {
        if (!isOpenGameBehaviour) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Utils.getBaseDataForGameBehaviour(context, map);
        Utils.getDeviceInfo(context, map);
        HttpUtility.getInstance().execute(HttpMethod.GET, Utils.getBaseRootDomain("_b.gif") + "_b.gif", map, new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogProxy.d(TAG, "game behaviour sent");
            }
        });
    }

    public void checkDomain(Context context, String domainCheckStatus, String testDomain, String sdkVersion) {
        Utils.checkDomain(context, domainCheckStatus, testDomain, sdkVersion);
    }

    public void checkDomainV2(Context context, String domainCheckStatus, String testDomain, String sdkVersion) {
        Utils.checkDomainV2(context, domainCheckStatus, testDomain, sdkVersion);
    }

    /** The screen size is known once a game activity shows: it is read then. */
    public void onResume(Activity activity) {
        if (activity != null && TextUtils.isEmpty(Utils.globalScreen)) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Utils.globalScreen = dm.widthPixels + "*" + dm.heightPixels;
        }
    }

    public void onPause(Activity activity) {
        LogProxy.d(TAG, "pause " + (activity == null ? "" : activity.getLocalClassName()));
    }
}
