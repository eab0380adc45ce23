// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk) AppsFlyerRequestListener.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
