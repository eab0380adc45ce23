/*
 * Builds one FoundationComponent on first access. It registers the component under "default",
 * binds four events to its methods and, in a separate call, lists two protocol fields for
 * injection. Both init functions use the same instance through getFoundationComponent.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FoundationComponent

/**
 * The SDK's own React pages (ReactSdkProtocol) and their bundle (ReactBundleProtocol). JS names the page
 * to open (setModuleName) through EventModule before FoundationModule.startReactActivity*.
 */
private val foundationComponentDelegate = lazy { FoundationComponent() }

fun getFoundationComponent() = foundationComponentDelegate.value

@Synchronized
fun initFoundationComponent() {
    initComponent(
        getFoundationComponent(),
        0
    )
    adjustComponent(
        getFoundationComponent(),
        "default",
        "SDK React pages"
    )

    // Each of the four entries has the same event and method name. updateRNRunState, setModuleName
    // and setBundleName each take one String (isRNRunning, moduleName, bundleName), while
    // releasePreModal takes none. Entries end with a backtick and fields are split by semicolons.
    initEvent(
        "updateRNRunState;updateRNRunState;java.lang.String;0;DEFAULT;isRNRunning;`" +
                "releasePreModal;releasePreModal;;0;DEFAULT;;`" +
                "setModuleName;setModuleName;java.lang.String;0;DEFAULT;moduleName;`" +
                "setBundleName;setBundleName;java.lang.String;0;DEFAULT;bundleName;",
        getFoundationComponent()
    )
}

@Synchronized
fun initAutowiredFoundationComponent() {
    // The names and types line up by position: reactHelperProtocol takes ReactHelperProtocol and
    // codePushProtocol takes ReactCodePushProtocol. Adding a field means adding its type at the
    // same place in the second list.
    initAutowired(
        "reactHelperProtocol;codePushProtocol",
        getFoundationComponent(),
        "com.dratetor.router.protocol.function.react.ReactHelperProtocol;com.dratetor.router.protocol.function.react.ReactCodePushProtocol"
    )
}
