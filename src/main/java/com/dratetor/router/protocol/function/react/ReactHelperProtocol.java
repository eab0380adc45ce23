package com.dratetor.router.protocol.function.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

import java.util.List;

/**
 * The React Native runtime component: starts the RN application and gives its host.
 */
public interface ReactHelperProtocol {
    void startReactApplication();

    void setDestroyWithPause();

    boolean isUseDeveloperSupport();

    List<ReactBundleProtocol> getReactBundleComponents();

    ReactBundleProtocol getChannelReactBundleComponent();

    ReactNativeHost getReactNativeHost();

    ReactInstanceManager getReactInstanceManager();
}
