package com.dratetor.router.protocol.function.react;

/** Code push: the installed patch's bundles and version. */
public interface ReactCodePushProtocol {
    void update(String updateData);

    String getJsBundleFile(String title);

    String getPatchVersionCode();
}
