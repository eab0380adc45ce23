/*
 * Keeps one UniversalComponent, made lazily, and registers it with the router. It binds seven
 * events to its methods and, in a separate call, names its collectionProtocol field for injection.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.UniversalComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.process.initAutowired

private val universalComponentDelegate = lazy { UniversalComponent() }

fun getUniversalComponent() = universalComponentDelegate.value

@Synchronized
fun initUniversalComponent() {
    initComponent(
        getUniversalComponent(),
        0
    )
    adjustComponent(
        getUniversalComponent(),
        "default",
        ""
    )

    // The event and method names differ in three entries: hasRequisiteSelfPermissions maps to
    // gameHasRequisiteSelfPermissions, hasSelfPermissions to gameHasSelfPermissions, and
    // doCheckRequisitePermissions to checkRequisitePermissions. doCheckPermissions and setLanguage
    // take Params; gameArea and openAppStore take one String. The literals split words
    // ("hasSelfPermission" + "s"), so search the joined string when renaming.
    initEvent(
        "hasRequisiteSelfPermissions;gameHasRequisiteSelfPermissions;;0;DEFAULT;;`hasSelfPermission" +
            "s;gameHasSelfPermissions;java.lang.String;0;DEFAULT;permissions;`doCheckRequisitePermissio" +
            "ns;checkRequisitePermissions;;0;DEFAULT;;`doCheckPermissions;doCheckPermissions;com.dratet" +
            "or.router.utils.Params;0;DEFAULT;params;`setLanguage;setLanguage;com.dratetor.router.utils" +
            ".Params;0;DEFAULT;params;`gameArea;gameArea;java.lang.String;0;DEFAULT;value;`openAppStore" +
            ";openAppStore;java.lang.String;0;DEFAULT;packageName;",
        getUniversalComponent()
    )
}

@Synchronized
fun initAutowiredUniversalComponent() {
    // One field, collectionProtocol, takes a CollectionProtocol, the same protocol type that
    // CollectionUtil looks up through ComponentHelper.
    initAutowired(
        "collectionProtocol",
        getUniversalComponent(),
        "com.dratetor.router.protocol.function.CollectionProtocol"
    )
}
