package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SplashComponent

/**
 * A single instance is created lazily on the first getSplashComponent call.
 */
private val splashComponentDelegate = lazy { SplashComponent() }

fun getSplashComponent() = splashComponentDelegate.value


@Synchronized
fun initSplashComponent() {
    initComponent(
        getSplashComponent(),
        0,
        "android_splash",
    )
    // Group "default": the splash starts on Proxyer.onCreate, before the "normal" and "slow" groups it starts itself.
    adjustComponent(
        getSplashComponent(),
        "default",
        ""
    )


    // The game closes the splash (u3dCloseSplash, doCloseSplash), asks for the privacy page (doShowPrivacyPage,
    // event_agree_show) and opens the policy (doOpenPolicyPage, event_open_policy_page). before_doLogin lets the
    // policy come back before a login after a logout; after_doInit checks the plugin's parameters.
    initEvent(
        "u3dCloseSplash;u3dCloseSplash;;0;DEFAULT;;`doCloseSplash;u3dCloseSplash;;0;DEFAULT;;`" +
                "showPrivatePolicy;showPrivatePolicy;;0;DEFAULT;;`doShowPrivacyPage;showPrivatePolicy;;0;DEFAULT;;`" +
                "event_agree_show;showPrivatePolicy;;0;DEFAULT;;`openPolicyPage;openPolicyPage;com.dratetor.router.utils.Params" +
                ";0;DEFAULT;params;`doOpenPolicyPage;openPolicyPage;com.dratetor.router.utils.Params;0;DEFAULT;params;`" +
                "event_open_policy_page;openPolicyPage;com.dratetor.router.utils.Params;0;DEFAULT;params;`" +
                "before_doLogin;beforeLogin;;0;DEFAULT;;`after_doInit;afterInit;;0;DEFAULT;;",
        getSplashComponent()
    )
}
