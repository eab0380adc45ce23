/*
 * Keeps one Cocos2dComponent and registers it with the router. It then binds three events to its
 * methods.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.Cocos2dComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

private val cocos2dComponentDelegate = lazy { Cocos2dComponent() }

fun getCocos2dComponent() = cocos2dComponentDelegate.value

@Synchronized
fun initCocos2dComponent() {
    initComponent(
        getCocos2dComponent(),
        0
    )
    adjustComponent(
        getCocos2dComponent(),
        "default",
        ""
    )

    // The three entries (onCreate, event_statistic and event_extend) map to onCreate,
    // eventStatistic and setExtend. Each method takes one Params argument named params. The
    // literals split words ("event" + "Statistic"), so edit the joined string as a whole.
    initEvent(
        "onCreate;onCreate;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_statistic;event" +
            "Statistic;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_extend;setExtend;com.dr" +
            "atetor.router.utils.Params;0;DEFAULT;params;",
        getCocos2dComponent()
    )
}
