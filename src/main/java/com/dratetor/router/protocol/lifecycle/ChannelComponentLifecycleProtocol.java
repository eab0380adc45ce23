/*
 * Declares the calls a channel component answers for the game, from login and payment to device
 * values and splash images; the update download URL comes back through a CheckVersionListener.
 */
package com.dratetor.router.protocol.lifecycle;

import com.dratetor.router.listener.CheckVersionListener;
import com.dratetor.router.model.ZhifuInfo;
import com.dratetor.router.utils.Params;

/** What a channel does for the game: login, pay, logout and its values. */
public interface ChannelComponentLifecycleProtocol {
    void login(Params params);

    void login();

    String ext(ZhifuInfo info);

    String[] landscapeSplash();

    String[] portraitSplash();

    void zhifu(ZhifuInfo info);

    String omCode();

    void logout();

    String getImei();

    String getMac();

    String getRunningPlatform();

    String getSDKVersion();

    boolean requestCreateOrder();

    /**
     * The URL is handed to the listener instead of being returned, so the component can answer
     * after this call ends.
     */
    void getUpdateDownloadUrl(CheckVersionListener listener);

    interface Extra {
        void exitGame();
    }
}
