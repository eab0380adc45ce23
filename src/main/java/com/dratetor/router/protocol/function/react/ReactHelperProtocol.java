package com.dratetor.router.protocol.function.react;

/**
 * The React Native runtime component: starts the RN application and gives its host.
 */
public interface ReactHelperProtocol {
    void startReactApplication();

    void setDestroyWithPause();
}
