/*
 * Describes the data collector component. CollectionHelper.collectEvent forwards a CollectInfo to
 * collectEvent only when such a component is registered. ZhifuObservable gets one injected into
 * its collectionProtocol field.
 */
package com.dratetor.router.protocol.function;

import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.CollectInfo;

/**
 * The data collector: device ids and the collection reports the SDK sends.
 */
public interface CollectionProtocol {
    String getImei();

    String getMac();

    String gaid();

    void doGAIDTask();

    String getSimCardCourtryCodeAndWorkCode();

    void activate();

    void start();

    void collectEvent(CollectInfo collectInfo);

    void networkError(CollectInfo collectInfo);

    void collectGameBehaviour(CollectInfo collectInfo);

    void collectGameDownload(CollectInfo collectInfo);

    void collectGameStart(CollectInfo collectInfo);

    void collectSdkPatchDownload(CollectInfo collectInfo);

    void collectApplication(CollectInfo info);

    void collectZhifuBehavior(CollectInfo collectInfo);

    void reportEventToGam(CollectInfo info);

    /**
     * Mirrors Android's permission result callback, where grantResults[i] is the answer for
     * permissions[i].
     */
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);

    void setDebugLog(boolean flag);

    void uploadImgFile(String isUseDefault, String imgPath);

    void uploadLogFile(String logFilePath);

    void setLocalEnv(String location);

    void sdkLoginFinish(ChannelInfo info);
}
