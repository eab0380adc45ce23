package com.dratetor.router.protocol.function.react;

/** A component with a JS bundle of its own: its module, bundle and the package of its natives. */
public interface ReactBundleProtocol {
    String moduleName();

    String bundleName();

    Object getReactPackage();
}
