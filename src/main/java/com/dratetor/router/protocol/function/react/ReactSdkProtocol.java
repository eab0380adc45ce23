package com.dratetor.router.protocol.function.react;

/** The SDK's own React pages: started and finished as an Activity of their own. */
public interface ReactSdkProtocol {
    void startReactActivity();

    void finishReactActivity();

    void setBundleName(String bundleName);

    void setModuleName(String moduleName);
}
