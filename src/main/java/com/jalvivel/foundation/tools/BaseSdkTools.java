/*
 * Process-wide singleton that holds the SDK's session state (current passport, online flag, token,
 * order info, stored callbacks) next to a set of helpers: device keys, account-name parsing,
 * error-code handling with toasts and dialogs, loading launch parameters into AppInfoData, timing
 * of the storage permission prompt, byte and string scrambling, request signing and version setup.
 * Runtime state lives in fields of the one instance returned by getInstance. Persistent values go
 * through SpUtil preferences under fixed keys such as CURRENT_USERA_TOKEN, FIRST_ACTIVE_TIME and
 * FIRST_START_TIME, which several methods read and rewrite in turn. The account-type helpers read
 * the name from the current passport, so setCurrentPassPort must run first; clearSessionInfo
 * undoes that and empties the token that isAutoLogin tests.
 */
package com.jalvivel.foundation.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.EasyLoginData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.callback.CommunicatorCallback;
import com.jalvivel.foundation.config.EnvConstants;
import com.jalvivel.foundation.config.NetWorkEnvConstants;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.listener.ErrorCodeAction;
import com.jalvivel.foundation.listener.OnExtraDockClickListener;
import com.jalvivel.foundation.provider.GlobalProvider;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.DateUtil;
import com.jalvivel.foundation.utils.FileUtil;
import com.jalvivel.foundation.utils.SpUtil;
import com.jalvivel.foundation.utils.SpanUtils;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.jalvivel.foundation.widget.DialogCallback;
import com.jalvivel.foundation.widget.dialog.ErrorDialog;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;
import com.dratetor.sdkpermission.EasyPermission;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSdkTools {
    public static final String TAG = BaseSdkTools.class.getName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile BaseSdkTools sdkTools;
    private CommunicatorCallback communicatorCallback;
    public  String              accountFromForget    = "";
    public  boolean             isOpenAppCheckUpdate = true;
    private boolean             isGetFirstRequestSuccess;
    private String[]            sdkFirstRequestUrlsForProduce;
    private String[] sdkFirstRequestUrlsForTest;

    /**
     * Pending action for the older dealErrorCode path: the four-argument overload sets it, it runs
     * at most once, and it is then cleared to null.
     */
    private ErrorCodeAction        errorCodeAction;
    private OnExtraDockClickListener onExtraDockClickListener;

    public PassPort currentPassPort;
    public boolean  isCurrUserStatusOnLine;
    public int accountListItemPosition = 0;
    public boolean isCurrentUserRegister;

    private EasyPermission permission;

    private String serviceSdkDomain;

    /**
     * Defaults to "" so getOrderInfo returns an empty string rather than null before any set.
     */
    private String orderInfo = "";
    private String token;

    private boolean isRNSdkRunning = false;

    /**
     * Last dialog built by openErrorDialog and exposed through getErrorDialog; each call replaces
     * it.
     */
    private ErrorDialog errorDialog;

    public EasyLoginData mEasyLoginData;

    public static BaseSdkTools getInstance() {
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both passed the outer check from each creating an instance.
        if (null == sdkTools) {
            synchronized (BaseSdkTools.class) {
                if (null == sdkTools) {
                    sdkTools = new BaseSdkTools();
                }
            }
        }
        return sdkTools;
    }

    /**
     * Starts from the framework boolean resource config_showNavigationBar, which gives false when
     * its id is not found. The qemu.hw.mainkeys system property then overrides it: "1" means no
     * bar, "0" means a bar, and any other value keeps the resource answer.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean       hasNavigationBar = false;
        final Resources rs               = context.getResources();
        int             id               = rs.getIdentifier("config_showNavigationBar",
                "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure here is ignored and leaves the resource-based answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m                    = systemPropertiesClass.getMethod("get", String
                    .class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Picks one URL from a language-tagged list of the form lang|url||lang|url. Example: urls
     * "cn|A||us|B" with language "ja" builds {cn=A, us=B}; there is no "ja" entry and the language
     * is not "en", so "A" is returned. With "en" the result would be "B".
     */
    public static String resolveStrategyUrls(String urls, String language) {
        String result = "";
        LogProxy.d(TAG, "urls:" + urls + ",language:" + language);
        try {
            if (TextUtils.isEmpty(urls)) {
                return "";
            }
            // For example, urls "A" returns "A" for every language.
            if (urls.indexOf("|") == -1) {
                //兼容之前只传一个url的方式。
                return urls;
            }
            String[] urlArray = urls.split("\\|\\|");
            if (null == urlArray || urlArray.length == 0) {
                return "";
            }

            List<String> stringList   = new ArrayList<String>();
            Map<String, String> resultMap = new HashMap<String, String>();
            Collections.addAll(stringList, urlArray);

            for (String subUrlString : stringList) {
                // The key is the text before the first '|' of each entry. An entry with no '|'
                // makes substring throw, and the catch then returns the "" set at the start. A
                // later duplicate key overwrites an earlier one.
                String key = subUrlString.substring(0, subUrlString.indexOf("|"));
                if (null != key) {
                    resultMap.put(key, subUrlString.substring(subUrlString.indexOf("|") +
                            1));
                }
            }

            // Null comes back when neither the language nor its fallback key is present. A null
            // language also ends in null: result is already null when equals throws, and the catch
            // returns it.
            result = resultMap.get(language);
            if (null == result) {
                // 没有对应语言时，英文取 us，其余取 cn
                result = language.equals("en") ? resultMap.get("us") : resultMap.get("cn");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setNetWorkProxyEnv(NetWorkEnvConstants netWorkEnv) {
        AppInfoData.setNetWorkEnvConstants(netWorkEnv);
    }

    public ErrorDialog getErrorDialog(){
        return errorDialog;
    }

    public EasyPermission getPermission() {
        return permission;
    }

    public void setPermission(EasyPermission permission) {
        this.permission = permission;
    }

    public String[] getSdkFirstRequestUrlsForProduce() {
        return sdkFirstRequestUrlsForProduce;
    }

    public void setSdkFirstRequestUrlsForProduce(String[] sdkFirstRequestUrlsForProduce) {
        this.sdkFirstRequestUrlsForProduce = sdkFirstRequestUrlsForProduce;
    }

    public String[] getSdkFirstRequestUrlsForTest() {
        return sdkFirstRequestUrlsForTest;
    }

    public void setSdkFirstRequestUrlsForTest(String[] sdkFirstRequestUrlsForTest) {
        this.sdkFirstRequestUrlsForTest = sdkFirstRequestUrlsForTest;
    }

    public boolean isOpenAppCheckUpdate() {
        return isOpenAppCheckUpdate;
    }

    public void setOpenAppCheckUpdate(boolean openAppCheckUpdate) {
        isOpenAppCheckUpdate = openAppCheckUpdate;
    }

    public boolean isGetFirstRequestSuccess() {
        return isGetFirstRequestSuccess;
    }

    public void setGetFirstRequestSuccess(boolean getFirstRequestSuccess) {
        isGetFirstRequestSuccess = getFirstRequestSuccess;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Splits the MAC on runs of non-digits and sums the digit groups. For example, "12:ab:34"
     * gives 12 + 34 = 46 and the MAC is kept; when the sum is 0, the device IMEI is returned
     * instead.
     */
    public String getBJMGFMac(Context mContext) {
        String BJMGFMac = Utility.getMac(mContext);
        if (BJMGFMac != "") {
            String sum    = "";
            String regEx = "\\D+"; // 正则
            int    total = 0;
            Pattern p     = Pattern.compile(regEx);
            String[] sSet = p.split(BJMGFMac);
            for (String element : sSet) {
                // Skips the empty first piece that split yields when the string starts with a
                // non-digit.
                if (!element.equals("")) {
                    sum = element;
                    total += Integer.parseInt(sum);
                }
            }
            if (total == 0) {
                BJMGFMac = Utility.getDeviceIMEI(mContext);
            }
        }
        return BJMGFMac;
    }

    /**
     * Reads only the stored "uuid" preference. Unlike getNewTryKey it never builds or saves a
     * value, so it returns "" when nothing is stored.
     */
    public String getTryKey(Context mContext) {
        String tempStr = SpUtil.getStringValue(mContext, "uuid", "");
        LogProxy.d(TAG, "tempStr=" + tempStr);
        return tempStr;
    }

    /**
     * Resolves the device key in order: the "trykey" entry of the SDK config file, then a second
     * stored preference, then dealOldTrykey. Each candidate is kept only if it passes
     * Utility.isCheckDevicesId.
     */
    public String getNewTryKey(Context context) {
        String tempStr = AccountSDFileUtil.getInstance().dealSDKInfo(context, "trykey");
        if (!Utility.isCheckDevicesId(tempStr)) {
            tempStr = SpUtil.getStringValue(context,
                    "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "");
            if (!Utility.isCheckDevicesId(tempStr)) {
                tempStr = dealOldTrykey(context);
            }
            // A key taken from a fallback is written back to both the config file and the "trykey"
            // preference, so later calls can find it in the first source.
            AccountSDFileUtil.getInstance().forceSaveSDKConfigForKey(context, "trykey",
                    tempStr);
            SpUtil.setStringValue(context, "trykey", tempStr);
        }
        LogProxy.d(TAG, "tryKey=" + tempStr);
        return  tempStr;
    }

    /**
     * Tries the Android id, then the MAC, then the "uuid" preference, each only if the one before
     * fails isCheckDevicesId. If all fail, a fresh random UUID is returned, so some value always
     * comes back.
     */
    private String dealOldTrykey(Context context) {
        String tempStr = AppInfoData.getAndroidId();
        if (!Utility.isCheckDevicesId(tempStr)) {
            tempStr = AppInfoData.getMac();
        }
        if (!Utility.isCheckDevicesId(tempStr)) {
            tempStr = SpUtil.getStringValue(context, "uuid", "");
        }
        if (!Utility.isCheckDevicesId(tempStr)) {
            tempStr = UUID.randomUUID().toString();
        }
        return tempStr;
    }

    public int getScreenOrientation() {

        return AppInfoData.getScreenOrientation();
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort currentPassPort) {
        this.currentPassPort = currentPassPort;
    }

    public String getServiceSdkDomain() {
        return serviceSdkDomain;
    }

    public void setServiceSdkDomain(String serviceSdkDomain) {
        this.serviceSdkDomain = serviceSdkDomain;
    }

    /**
     * Shows a one-button warning dialog through the shared TipsDialogUtil and then installs choice
     * handlers that both do nothing.
     */
    public void showDialogForNetworkError(Context context, String reason) {
        TipsDialogUtil.getInstance().showBaseDialog(context,
                Utility.getString("ft_foundation_wran_title",
                        context),
                reason,
                Utility.getString
                        ("ft_foundation_sdk_dock_dialog_btn_ok_str", context), "");
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void negativeChoice() {

            }

            @Override
            public void postiveChoice() {

            }
        });
    }

    public void dealErrorCodeV2(Context context, CharSequence moreInfo, int errorCode) {
        dealErrorCodeV2(context, moreInfo, errorCode, null);
    }
    /**
     * Routes by code. 37000 only runs the action; codes up to 500000 toast moreInfo and then run
     * the action; larger codes open a dialog, and the action runs from that dialog's close path.
     */
    public void dealErrorCodeV2(Context context, CharSequence moreInfo, final int errorCode, final ErrorCodeAction action) {
        String errorCodeKey = String.valueOf(errorCode);

        if (errorCode == 37000) {
            if (null != action) {
                action.doAction();
            }
        } else if (errorCode <= 500000) {
            ToastUtil.showMessage(context, String.valueOf(moreInfo), true);
            if (null != action) {
                action.doAction();
            }
        } else {
            // 500023 and 500024 always take the error-dialog path and first empty the stored
            // token, so isAutoLogin returns false afterwards.
            boolean shouldClearUserInfo = errorCode == 500023 || errorCode == 500024;
            // Other large codes use the error dialog only when SpUtil holds that code; otherwise
            // they fall through to the plain tips dialog.
            if (SpUtil.containsErrorCode(context, errorCodeKey) || shouldClearUserInfo) {
                if (shouldClearUserInfo) {
                    SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "");
                }

                openErrorDialog(context, moreInfo, new DialogCallback() {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }

                    // openErrorDialog calls only onDismiss, from its negative button. This is
                    // therefore where the action runs, and for the token-clearing codes event 71
                    // is posted after it.
                    @Override
                    public void onDismiss() {
                        if (null != action) {
                            action.doAction();
                        }
                        if (shouldClearUserInfo) {
                            EventBus.getDefault().post(new BJMGFSdkEvent(71));
                        }
                    }
                });
            } else {
                TipsDialogUtil.getInstance().showBaseDialog(context,
                        Utility.getString("ft_foundation_wran_title", context),
                        String.valueOf(moreInfo),
                        Utility.getString("ft_foundation_sdk_dock_dialog_btn_ok_str",
                                context), "");
                TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
                    // Here the action runs only from negativeChoice; postiveChoice leaves it
                    // unrun.
                    @Override
                    public void negativeChoice() {
                        if (null != action) {
                            action.doAction();
                        }
                    }

                    @Override
                    public void postiveChoice() {

                    }
                });
            }
        }
    }

    /**
     * Stores the action in the shared field before delegating, so it is the action the
     * three-argument form below runs.
     */
    public void dealErrorCode(Context context, String reason, int errorCode, ErrorCodeAction errorCodeAction) {
        this.errorCodeAction = errorCodeAction;
        dealErrorCode(context, reason, errorCode);
    }

    /**
     * Same routing as dealErrorCodeV2, but without the stored-code check and with the
     * errorCodeAction field in place of a parameter. Each path nulls the field after running it,
     * so an action fires at most once. A later call made without an action will run one left
     * behind by an earlier call whose dialog never reached negativeChoice.
     */
    public void dealErrorCode(Context context, String reason, int errorCode) {

        if (errorCode == 37000) {
            if (null != errorCodeAction) {
                errorCodeAction.doAction();
                errorCodeAction = null;
            }
        } else if (errorCode <= 500000) {
            ToastUtil.showMessage(context, reason, true);
            if (null != errorCodeAction) {
                errorCodeAction.doAction();
                errorCodeAction = null;
            }
        } else {
            TipsDialogUtil.getInstance().showBaseDialog(context,
                    Utility.getString("ft_foundation_wran_title", context), reason,
                    Utility.getString("ft_foundation_sdk_dock_dialog_btn_ok_str", context), "");
            TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
                @Override
                public void negativeChoice() {
                    if (null != errorCodeAction) {
                        errorCodeAction.doAction();
                        errorCodeAction = null;
                    }
                }

                @Override
                public void postiveChoice() {

                }
            });
        }

    }

    public void setServerEnv(int env) {
        // Only 1 selects TEST; every other value, including 0, selects PRODUCE.
        AppInfoData.setGlobalEnv(env == 1 ? EnvConstants.TEST : EnvConstants.PRODUCE);
        LogProxy.d(TAG, "App Env = " + AppInfoData.getGlobalEnv().toString() + "language code" + AppInfoData.getLanguageCode());
    }

    public boolean isCurrUserOtherPlatform() {
        String postFix = "";
        if (null != getInstance().getCurrentPassPort()) {
            String accountName = getInstance().getCurrentPassPort().getPp();
            LogProxy.i(TAG, "accountName = " + accountName);
            if (!StringUtility.isEmpty(accountName)) {
                postFix = accountName.substring(accountName.length() - 3);
                LogProxy.i(TAG, "postFix= " + postFix);
                if ("@fb".equals(postFix) || "@gg".equals(postFix) || "@wt".equals(postFix) || "@nv".equals(postFix)) {
                    return true;
                }

            }
        }
        return false;
    }

    public boolean isCurrUserTryPlay(Context context) {
        String postFix = "@t";
        boolean res = false;
        if (null != getInstance().getCurrentPassPort()) {
            String accountName = getInstance().getCurrentPassPort().getPp();
            LogProxy.i(TAG, "isCurrUserTryPlay : accountName = " + accountName);
            if (!StringUtility.isEmpty(accountName)) {
                res = accountName.endsWith(postFix);
            }
        }
        return res;
    }

    public boolean isUserTryPlay(String account) {
        String postFix = "@t";
        boolean res = false;
        if (!StringUtility.isEmpty(account)) {
            res = account.endsWith(postFix);
        }
        return res;
    }

    /**
     * Compares the last three characters of the current name with platformSubfix, so a suffix of
     * any other length never matches.
     */
    public boolean getCurrUserPlatform(Context context, String platformSubfix) {
        if (null != getInstance()
                .getCurrentPassPort()) {
            String accountName = getInstance().getCurrentPassPort().getPp();
            LogProxy.i(TAG, "isCurrUserTryPlay : accountName = " + accountName);
            if (!StringUtility.isEmpty(accountName)) {
                return accountName.substring(accountName.length() - 3)
                        .equals(platformSubfix);
            }
        }
        return false;
    }

    public String getCurrentPassportType(Context context) {
        String account     = getInstance().getCurrentPassPort().getPp();
        String accountType = "";
        if(TextUtils.isEmpty(account)){
            return accountType;
        }
        int accountIndex=account.indexOf("@");
        if(accountIndex>-1){
            accountType=account.substring(accountIndex);
        }
        LogProxy.d(TAG,"accountFlag:" +accountType);
        switch (accountType) {

            case "@gg":
                accountType = "Google";
                break;
            case "@nv":
                accountType = "Naver";
                break;
            case "@fb":
                accountType = "Facebook";
                break;
            case "@wt":
                accountType = "Twitter";
                break;
            // Matches only when "@t" is the whole text from the first '@' onward.
            case "@t":
                accountType = "Guest";
                break;
            default:
                accountType = "Self";
                break;

        }
        return accountType;
    }

    /**
     * Parses the suffix exactly as getCurrentPassportType does but maps it to numeric code strings
     * instead of labels; a suffix added to one switch needs a matching case in the other.
     */
    public String getCurrentPassportTypeCode(Context context) {
        String account     = getInstance().getCurrentPassPort().getPp();
        String accountType = "";
        if(TextUtils.isEmpty(account)){
            return accountType;
        }
        int accountIndex=account.indexOf("@");
        if(accountIndex>-1){
            accountType=account.substring(accountIndex);
        }
        LogProxy.d(TAG,"accountFlag:" +accountType);
        switch (accountType) {

            case "@gg":
                accountType = "19";
                break;
            case "@nv":
                accountType = "26";
                break;
            case "@fb":
                accountType = "18";
                break;
            case "@wt":
                accountType = "29";
                break;
            case "@t":
                accountType = "17";
                break;
            default:
                accountType = "5";
                break;

        }
        return accountType;
    }

    /**
     * Resets the shared session state: the online flag goes off, game info is cleared, the
     * passport becomes null and the stored token is emptied. After this, isAutoLogin returns
     * false, and the passport-type getters must not be called until a passport is set again.
     */
    public void clearSessionInfo(Context context) {
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = false;
        AppGameInfo.getInstance().clearCurrGameInfo();
        BaseSdkTools.getInstance()
                .setCurrentPassPort(null);
        //清空用户缓存信息
        SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "");
    }

    /**
     * 随机生成用户名，格式是(a-z中除i、l、o外随机的三个字母)(时间戳的第十到第十三位,长度为4)(随机生成的四位数)
     */
    public String generateAccount() {
        try {
            StringBuilder accountBuilder = new StringBuilder();
            // Draws from 0x61..0x7a, the lowercase letters, and retries through i-- whenever 105,
            // 108 or 111 comes up, so the loop ends only after three accepted letters.
            for (int i = 0; i < 3; i++) {
                int list = generateNumber(0x61, 0x7a);
                if (list != 105 && list != 108 && list != 111) {
                    accountBuilder.append((char) list);
                } else {
                    i--;
                }
            }
            // Appends characters 9 to 12 of the millisecond time string; for a 13-digit value
            // these are its last four digits.
            accountBuilder.append(String.valueOf(System.currentTimeMillis()), 9, 13);
            // Adds a number from 1000 to 9999, giving an 11-character name: three letters, four
            // time digits and four random digits.
            accountBuilder.append(generateNumber(1000, 9999));
            return accountBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Computes nextInt(max) % (max - min + 1) + min. For (0x61, 0x7a), nextInt(122) gives 0..121,
     * % 26 gives 0..25, and the result is 97..122. For (1000, 9999), 0..9998 % 9000 gives 0..8999,
     * so the result is 1000..9999. max must be positive for nextInt.
     */
    public int generateNumber(int min, int max) {
        return new Random().nextInt(max) % (max - min + 1) + min;
    }

    public boolean isAutoLogin(Context context) {
        // Auto login is assumed whenever a non-empty token is stored; clearSessionInfo and the
        // 500023/500024 path empty it.
        return !SpUtil.getStringValue(context, "CURRENT_USERA_TOKEN", "").equals("");
    }

    public CommunicatorCallback getCommunicatorCallback() {
        return communicatorCallback;
    }

    public void setCommunicatorCallback(CommunicatorCallback callback) {
        communicatorCallback = callback;
    }

    /**
     * Reads the framework navigation_bar_height dimension in pixels and returns 0 when the
     * resource is absent, without checking whether a bar is actually shown (see
     * checkDeviceHasNavigationBar).
     */
    public int getNavigationBarHeight(Context context) {
        int result  = 0;
        int resourceId = context.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            int sizeOne = context.getResources()
                    .getDimensionPixelSize(resourceId);

            Log.v("dbw", "Navi height:" + sizeOne);
            return sizeOne;
        }
        return result;
    }

    /**
     * Loads the shared keys through initParamsSame, then splits p6 on backticks and passes the
     * first two parts to the two consumer setters. Fewer than two parts leaves those setters
     * uncalled, and a null or empty map does nothing.
     */
    public void initParams(Map<String, Object> paramsMap) {
        LogProxy.d(TAG, "initParams");
        if (paramsMap != null && paramsMap.size() > 0) {
            initParamsSame(paramsMap);
            String p6 = "";
            if (paramsMap.get("p6") != null) {
                p6 = paramsMap.get("p6").toString();
            }
            if (!TextUtils.isEmpty(p6)) {
                String[] apps = p6.split("`");
                if (apps.length >= 2) {
                    AppInfoData.setTwitterConsumerKey(apps[0]);
                    AppInfoData.setTwitterConsumerSecret(apps[1]);
                }

            }

        }

    }

    /**
     * Variant of initParams with another key layout. p5 must split into at least four backtick
     * parts before any of the four values is set, and p6 is stored whole as a pay key instead of
     * being split, so the same key means different things in the two variants.
     */
    public void initParamsKr(Map<String, Object> paramsMap) {
        LogProxy.d(TAG, "initParamsKr");
        if (paramsMap != null && paramsMap.size() > 0) {
            initParamsSame(paramsMap);
            String p5 = "";
            if (paramsMap.get("p5") != null)
                p5 = paramsMap.get("p5").toString();
            if (!TextUtils.isEmpty(p5)) {
                String[] apps = p5.split("`");
                if (apps.length >= 4) {
                    AppInfoData.setCafeId(apps[0]);
                    AppInfoData.setNaverAuthClientId(apps[1]);
                    AppInfoData.setNaverAuthClientSecret(apps[2]);
                    AppInfoData.setNaverAuthClientName(apps[3]);
                }
            }
            // A missing p6 is stored as "" instead of the text "null".
            AppInfoData.setOneStorePayKey(paramsMap.get("p6") != null ? paramsMap.get("p6").toString() : "");
        }

    }

    /**
     * p1 to p3 pass through String.valueOf, so a missing key is stored as the text "null" rather
     * than skipped. p7 supplies up to two backtick parts: the first goes to the server client id,
     * the second to the pay key setter.
     */
    private void initParamsSame(Map<String, Object> paramsMap) {
        // 参数中含有密钥，只记录参数名
        LogProxy.d(TAG, "current params:" + paramsMap.keySet());
        AppInfoData.setAppId(String.valueOf(paramsMap.get("p1")));
        AppInfoData.setAppKey(String.valueOf(paramsMap.get("p2")));
        AppInfoData.setFacebookAppId(String.valueOf(paramsMap.get("p3")));
        String p7 = "";
        if (paramsMap.get("p7") != null) {
            p7 = paramsMap.get("p7").toString();
        }
        if (!TextUtils.isEmpty(p7)) {
            String[] apps = p7.split("`");
            if (apps.length >= 1) {
                AppInfoData.setGoogleServerClientId(apps[0]);
            }
            if (apps.length >= 2) {
                AppInfoData.setGooglePayKey(apps[1]);
            }


        }
    }

    /**
     * For example, a configured "0" or "true" both return true, meaning other logins are closed.
     */
    public boolean getIsCloseOtherLogin(Context context) {
        String thirdPlatformOpen = AppInfoData.getIsOpenThirdLogin();
        LogProxy.d(TAG, "is open third login: " + thirdPlatformOpen);
        if (TextUtils.isEmpty(thirdPlatformOpen)) {
            //后台没有配置，默认都开启
            return false;
        }
        //非"1"的情况都是关闭的
        return TextUtils.isEmpty(thirdPlatformOpen) || !"1".equals(thirdPlatformOpen);

    }

    /**
     * Requires both storage permissions, where 0 is PackageManager.PERMISSION_GRANTED. Any
     * exception is logged and reported as not granted.
     */
    public boolean checkFilePermissions(Context context) {
        boolean hasPermissions = false;
        try {
            int writePermission = ActivityCompat.checkSelfPermission(context,
                    "android.permission.READ_EXTERNAL_STORAGE");
            int readPermission  = ActivityCompat.checkSelfPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (writePermission == 0 && readPermission == 0) {
                hasPermissions = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasPermissions;
    }


    public boolean isRNSdkRunning() {
        return isRNSdkRunning;
    }

    public void setRNSdkRunning(boolean RNSdkRunning) {
        LogProxy.d(TAG, "setRNSdkRunning = " + RNSdkRunning);
        isRNSdkRunning = RNSdkRunning;
    }

    public OnExtraDockClickListener getOnExtraDockClickListener() {
        return onExtraDockClickListener;
    }

    public void setOnExtraDockClickListener(OnExtraDockClickListener onExtraDockClickListener) {
        this.onExtraDockClickListener = onExtraDockClickListener;
    }

    //解析毫秒时间戳，返回{年, 月(从0开始), 日}
    public int[] getTimeArray(String money) {
        //解析失败时的默认值
        int year  = 2020;
        int month = 1;
        int day   = 1;
        try {
            Calendar calendar = Calendar.getInstance();
            // Long.valueOf throws on null or non-numeric input, and the catch then returns the
            // defaults; for example, "abc" gives {2020, 1, 1}.
            calendar.setTimeInMillis(Long.valueOf(money));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new int[]{year, month, day};
    }

    /**
     * Stores the current time string, which isShowRequestReadAndWritePermissionDialog later parses
     * with the yyyy-MM-dd HH:mm:ss pattern.
     */
    public void setActiveTime(Context context) {
        SpUtil.setStringValue(context, "FIRST_ACTIVE_TIME"
                    , DateUtil.getCurrentTime());
    }

    /**
     * Stores today's day string; both dialog checks compare it with the current day so the prompt
     * shows at most once per day.
     */
    private void setStartTime(Context context){
        SpUtil.setStringValue(context, "FIRST_START_TIME"
                , DateUtil.getCurrentDay());
    }

    /**
     * Decides whether to show the storage permission prompt from two stored times. If the last
     * active time is two or more hours old, it returns true, sets PERMISSION_ACTIVE_FLAG_KEY to
     * "1" and overwrites FIRST_ACTIVE_TIME with the day string. Otherwise, once the flag is set
     * and the stored value differs from today, it prompts on the first check of each new day,
     * tracked through FIRST_START_TIME.
     */
    public boolean isShowRequestReadAndWritePermissionDialog(Context context) {
        boolean isShow = false;
        try {
            String preActiveTime = SpUtil.getStringValue(context, "FIRST_ACTIVE_TIME", "");

            String currActiveTime = DateUtil.getCurrentTime();
            LogProxy.i(TAG, " preActiveTime = " + preActiveTime);
            // These initial values are used if either parse fails. Both hold nearly the same
            // instant, so diff is about 0 and the two-hour branch is skipped.
            Date preDate = new Date(); Date currDate = new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            try {
                preDate = sdf.parse(preActiveTime);
                currDate = sdf.parse(currActiveTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = currDate.getTime() - preDate.getTime();//这样得到的差值是毫秒级别
            // Integer division truncates: 7,199,999 ms gives 1 hour, which does not qualify.
            long hours   = diff / (1000 * 60 * 60);

            if (hours >= 2) {
                isShow = true;
                SpUtil.setStringValue(context, "PERMISSION_ACTIVE_FLAG_KEY",
                        "1");
                SpUtil.setStringValue(context, "FIRST_ACTIVE_TIME"
                        , DateUtil.getCurrentDay());
            } else {
                // Compares the stored text with today's day string. Once the two-hour branch has
                // stored the day string, this holds for the rest of that day and no prompt is
                // shown.
                if (!preActiveTime.equals(DateUtil.getCurrentDay())) {
                    String firstStartTime = SpUtil.getStringValue(context, "FIRST_START_TIME", "");
                    String flag = SpUtil.getStringValue(context, "PERMISSION_ACTIVE_FLAG_KEY", "");
                    // The flag is set but no start day exists yet, so today is recorded and the
                    // prompt is shown.
                    if(TextUtils.isEmpty(firstStartTime) && !TextUtils.isEmpty(flag)){
                        setStartTime(context);
                        isShow = true;
                    } else if(!TextUtils.isEmpty(firstStartTime) && !TextUtils.isEmpty(flag)) {
                        Date date = preDate;
                        Date nd   = currDate;

                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" +
                                    "-MM-dd", Locale.CHINA);
                            date = simpleDateFormat.parse(firstStartTime);
                            nd = simpleDateFormat.parse(DateUtil.getCurrentDay());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Prompts only when the stored start day is strictly before today, then
                        // moves the start day to today. If a parse fails, the earlier preDate and
                        // currDate are compared instead.
                        isShow = date.before(nd) ;
                        if (isShow) {
                            setStartTime(context);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShow;
    }

    /**
     * A simpler daily check. The first call ever stores today and returns true; later calls return
     * true only on a new day and then store that day. A parse failure is caught and returns false.
     */
    public boolean isShowRequestReadAndWritePermissionDialogV2(Context context) {
        boolean isShow = false;
        try {
            String firstStartTime = SpUtil.getStringValue(context, "FIRST_START_TIME", "");

            if (TextUtils.isEmpty(firstStartTime)) {
                setStartTime(context);
                isShow = true;
            } else {
                Date date = new Date(); Date nd   = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                date = simpleDateFormat.parse(firstStartTime);
                nd = simpleDateFormat.parse(DateUtil.getCurrentDay());
                isShow = date.before(nd) ;
                if (isShow) {
                    setStartTime(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShow;
    }

    public void setOpenRNModeSwitch(Context context, String switchStatus) {
        SpUtil.setStringValue(context, "IS_OPEN_RN_MODE",
                switchStatus);
    }

    public String genDynamicErrorMessage(Context context, String errorCode) {
        // An empty code returns "" without touching SpUtil.
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }
        return SpUtil.getErrorCodeContent(context, errorCode);
    }

    /**
     * XORs source in place, block by block, and returns the same array. Block i uses the key
     * rotated by i, so byte j takes key[(j + i) % key.length]. Example with a 3-byte key and 7
     * bytes: block 0 uses key indices 0,1,2; block 1 uses 1,2,0; block 2 covers only byte 6, with
     * index 2. An empty key divides by zero and the method returns null.
     */
    public byte[] xorEncrypt(byte[] source, byte[] key) {
        try {
            int k = source.length / key.length;
            int r = source.length % key.length;

            // Rounds up to cover a final partial block; for example, 7 / 3 gives 2 full blocks
            // plus a remainder, so 3 parts.
            int parts = k + (r == 0 ? 0 : 1);
            for (int i = 0; i < parts; i++) {
                for (int j = key.length * i; j < key.length * (i + 1); j++) {
                    source[j] = (byte) (source[j] ^ key[(j + i) % key.length]);
                    // Ends the last, partial block at the end of the array so j never indexes past
                    // it.
                    if (j == source.length - 1) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return source;
    }

    /**
     * Runs the same key schedule as xorEncrypt. Because XOR undoes itself, passing encrypted bytes
     * with the same key restores the original bytes in place.
     */
    public byte[] xorDecrypt(byte[] dSource, byte[] key) {
        try {
            int k = dSource.length / key.length;
            int r = dSource.length % key.length;
            int parts = k + (r == 0 ? 0 : 1);
            for (int i = 0; i < parts; i++) {
                for (int j = key.length * i; j < key.length * (i + 1); j++) {
                    dSource[j] = (byte) (dSource[j] ^ key[(j + i) % key.length]);
                    if (j == dSource.length - 1) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dSource;
    }


    /**
     * Adds each character code to the matching key character and cycles the key; for example, 'a'
     * (97) + 'b' (98) gives char 195. Sums above 65535 are reduced modulo 65535, so 65536 becomes
     * 1. An empty key throws on the modulo and returns null, and an empty source returns "".
     */
    public String stringEncrypt(String source, String pwd) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, j = 0; i < source.length();
                 i++, j++) //逐个取出字符，与密钥对应字符相加后存入结果
            {
                if (j > pwd.length() - 1) //密钥用完后从头循环使用
                {
                    j %= pwd.length();
                }
                int p   = source.charAt(i) + pwd.charAt(j);
                if (p > 65535) {
                    p = p % 65535;
                }
                char ch1 = (char) p;

                stringBuilder.append(ch1);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 是否使用新sdk模式
     */
    public boolean isUseNewSdk(){
        // True only when the product id is exactly "38".
        return  "38".equals(AppInfoData.getProductId());
    }


    /**
     * 获取是否是ab测试区间
     */
    public boolean isUseABTestIng(){
        // Puts the user in the test group when the last character of the unique id is a digit, for
        // example an id ending in "7" but not one ending in "f". An empty id makes substring
        // throw.
        return StringUtility.isDigits( AppInfoData.getUniqueId().substring(AppInfoData.getUniqueId().length()-1));
    }

    /**
     * 获取简单登录  登录参数信息
     */
    public EasyLoginData getEasyLoginData() {
        return mEasyLoginData;
    }

    /**
     * 存储简单登录的登录参数
     * @param easyLoginData 登录参数
     */
    public void saveEasyLoginData(EasyLoginData easyLoginData) {
        mEasyLoginData = easyLoginData;
    }
    public boolean getIsShowEasyLoginSwitch(Context context){
        // The switch is on only when the stored value is exactly "1".
        return BaseDomainUtility.getInstance().getIsShowEasyLogin(context).equals("1");
    }
    public boolean isUseNewUI(){
        // Unset, empty or "1" selects the new UI, "0" selects the old one, and "2" defers to
        // isUseABTestIng; any other value also ends in true.
        if ( AppInfoData.useNewSdk==null||TextUtils.isEmpty(AppInfoData.useNewSdk)||"1".equals( AppInfoData.useNewSdk)){
            return true;
        }else if ("0".equals(AppInfoData.useNewSdk)){
            return  false;
        }else if ("2".equals(AppInfoData.useNewSdk)){
            return isUseABTestIng();
        }
        return  true;

    }

    /**
     * Rewrites service_sdk_domain inside the cached CDN JSON. Nothing is written when no JSON is
     * stored yet, and unparsable JSON is logged and left as it was.
     */
    public void setFreeRequestDomainUrl(Context context,String service_sdk_domain){
        String domain_data = SpUtil.getStringValue(context, "BJGMSDK_CDN_JSON","");
        if(!domain_data.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(domain_data);
                jsonObject.put("service_sdk_domain",service_sdk_domain);
                SpUtil.setStringValue(context,"BJGMSDK_CDN_JSON", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                LogProxy.e(TAG, e.getMessage());
            }
        }


    }

    /**
     * Fills the template using the default dark text color and red highlight color.
     */
    public CharSequence createAuthRichText(String key, String toolsMani, String defaultVale) {
        int dockFontColor = Color.parseColor("#424242");
        int dockRedColor  = Color.parseColor("#d25656");
        return createAuthRichText(key, toolsMani, dockFontColor, dockRedColor, defaultVale);
    }
    /**
     * Builds colored text from a stored template looked up by key. The template is split on {n}
     * placeholders and toolsMani on commas, and the pieces and names alternate, with names in the
     * special color. Example: "Read {0} and {1}." with "X,Y" gives the pieces "Read ", " and ",
     * "." and renders "Read X and Y." with X and Y highlighted.
     */
    public CharSequence createAuthRichText(String key, String toolsMani, int textColor, int SpecialTextColor, String defaultVale) {
        String fullString = this.genDynamicErrorMessage(GlobalProvider.getApplicationContext(), key);
        if (TextUtils.isEmpty(fullString)) {
            return defaultVale;
        } else {
            try {
                String[] ss = fullString.split("\\{[\\d]+\\}");
                String[] ne = toolsMani.split(",");
                SpanUtils spanUtils = new SpanUtils();
                // There must be at least as many names as placeholders, or defaultVale is
                // returned. Names fill placeholders in order of appearance, so {1} written before
                // {0} still receives the first name.
                if (ss.length > 1 && ss.length - 1 <= ne.length) {
                    int kk;
                    for(kk = 0; kk < ss.length - 1; ++kk) {
                        spanUtils.append(ss[kk]).setForegroundColor(textColor).append(ne[kk]).setForegroundColor(SpecialTextColor);
                    }

                    spanUtils.append(ss[ss.length - 1]).setForegroundColor(textColor);
                    return spanUtils.create();
                } else if (ss.length == 1) {
                    spanUtils.append(ss[0]).setForegroundColor(textColor);
                    return spanUtils.create();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return defaultVale;
        }
    }

    /**
     * Builds and shows a non-cancelable ErrorDialog and keeps it in errorDialog. Only the negative
     * button is wired, and it calls the callback's onDismiss; positiveClick and negativeClick are
     * never called from here. Failures while building or showing are logged and swallowed.
     */
    public void openErrorDialog(Context context, CharSequence moreInfo, DialogCallback dialogCallback) {
        try {
            errorDialog = (new ErrorDialog.Builder(context)).setMessage(moreInfo).setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != dialogCallback) {
                        dialogCallback.onDismiss();
                    }

                }
            }).create();
            errorDialog.setCancelable(false);
            errorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Signs a parameter map. Keys are sorted ascending, "sign" is skipped, pairs are joined as
     * key=value with no separator, the secret is appended, and the whole string goes through
     * StringUtility.md5. Example: {b=2, a=1, sign=x} with secret S hashes "a=1b=2S". A null value
     * contributes its key and "=" with nothing after.
     */
    public String getNewServiceSign(Map<String,String> pareMap,String bsSecret) {
        String paramStr = "";
        List keyList = new ArrayList(pareMap.keySet());

        Collections.sort(keyList);
        StringBuilder signBuilder = new StringBuilder();
        Iterator keyIterator = keyList.iterator();

        while(true) {
            String paramKey;
            // The do-while skips the "sign" key, and the method returns from inside the loop once
            // the iterator is exhausted.
            do {
                if (!keyIterator.hasNext()) {
                    paramStr = signBuilder.append(bsSecret).toString();
                    paramStr = StringUtility.md5(paramStr);
                    return paramStr;
                }

                paramKey = (String)keyIterator.next();
            } while(paramKey.equals("sign"));

            String paramValue = (String)pareMap.get(paramKey);
            StringBuilder pairBuilder = signBuilder.append(paramKey).append("=");
            if (paramValue == null) {
                paramValue = "";
            }

            pairBuilder.append(paramValue);
        }
    }

    /**
     * Prefers version data from the ftversion.json asset: its versionName feeds both the app
     * version and the version, and its versionCode feeds the version code. Without the asset, the
     * installed package values are used. The manifest code and name come from Utility in both
     * branches.
     */
    public void setTinkerNewVersion(Context context){
        String versionJson = FileUtil.getContentFromAssets(context, "ftversion.json");
        if(!TextUtils.isEmpty(versionJson)){
            LogProxy.d(TAG, "versionJson:" + versionJson);
            com.obbedex.ft_fastjson.JSONObject jsonObject = JSON.parseObject(versionJson);
            AppInfoData.setAppVersion(jsonObject.getString("versionName"));
            AppInfoData.setVersion(jsonObject.getString("versionName"));
            AppInfoData.setVersionCode(jsonObject.getString("versionCode"));
            AppInfoData.setManifestVersionCode(String.valueOf(Utility.getManifestVersionCode(context)));
            AppInfoData.setManifestVersionName(Utility.getManifestVersionName(context));
        }else{
            AppInfoData.setAppVersion(Utility.getVersionName(context));
            AppInfoData.setVersion(Utility.getVersionName(context));
            AppInfoData.setVersionCode(String.valueOf(Utility.getVersionCode(context)));
            AppInfoData.setManifestVersionCode(String.valueOf(Utility.getManifestVersionCode(context)));
            AppInfoData.setManifestVersionName(Utility.getManifestVersionName(context));
        }
    }
}
