/*
 * An interface for app and device values (package, version, SIM, locale, network, MAC, clipboard),
 * toasts, stack traces, and emulator and service checks.
 */
package sdk.proxy.protocol;

import android.app.Activity;

public interface AppToolProtocol {
    String getCurrentAppPackageName();
    void toast(String msg);
    void toastError();
    String getNumber();
    String getDeviceImei();
    String getStackTrace(Throwable throwable);
    void copyToClipboard(String content);
    String getClipboardContent();
    String getMetaData(String key);
    boolean isEmulator();
    boolean isServiceRunning(String serviceName);
    String getAppName();
    String getAppVersionName();
    String getAppVersionCode();
    String getSystemVersion();
    String getSimOperator();
    String getSimOperatorName();
    String getUniqueId();
    /**
     * The only int query; the app version code above comes back as a String.
     */
    int getTargetSdkVersion();
    String getCurProcessName();
    String getModel();
    String getSystemLanguage();
    String getSystemArea();
    String getSystemLanguageWithArea();
    String getMac();
    boolean useSdkJson();
    String getCurNetworkType();
    /**
     * The only member that takes an Activity.
     */
    void openHardwareAccelerated(Activity activity);
}
