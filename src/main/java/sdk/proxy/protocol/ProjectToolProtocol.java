/*
 * Only abstract declarations. What each operation does, and whether a String getter can return
 * null, depends entirely on the implementing class.
 */
package sdk.proxy.protocol;

import android.app.Activity;

/** Project-wide helpers: exit, toasts, first run, saved game info. */
public interface ProjectToolProtocol {
    boolean isFastClick();
    void exitGame();
    void showToast(String msg);
    boolean isClassFounded(String className);
    <T> T[] concat(T[] first, T[] second);
    int dip2px(float dpValue);
    boolean isExec();
    /**
     * This is a separate method from AppToolProtocol.isEmulator, and an implementation has to
     * supply both.
     */
    boolean isEmulator();
    boolean isFirstRun();
    boolean isFristEnterGame();
    String getObbPath();
    void openPermissionSettingActivity(Activity activity);
    void hideBottomUIMenu(Activity activity, boolean bIsJustHide);
    void saveProxyInfo(String key, String value);
    String getProxyInfoByKey(String key);
}
