/*
 * Routes Cocos2d calls to Proxyer: extension events and statistic events pass their resolved event
 * name and the full params to eventHandler. A game-exit statistic first drops the pooled handlers
 * for that event name and triggers the exit. onCreate passes the attached activity on only for a
 * PublishActivity.
 */
package com.dratetor.router.component

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.utils.Params

/**
 * 处理在Cocos2d环境下接入拓展组件的扩展工作
 */
class Cocos2dComponent : ExtendServiceComponent() {

    fun setExtend(params: Params) {
        // Several candidate keys are handed to getString to resolve the event name.
        val eventName = params.getString("extend_event",
                "gf_tw_extend_event_name", "event_name", "event")
        Proxyer.getInstance().eventHandler(eventName, params)
    }

    @Throws(InterruptedException::class)
    fun eventStatistic(params: Params) {
        val eventName = params.getString("analytics_value",
                "Name")

        // For the exit event, the handlers registered under that name are removed before exitGame
        // runs, and the event is still forwarded below.
        if (eventName == "set_game_exit") {
            EventMethodPool
                    .getInstance()
                    .removeEvents(eventName)

            Proxyer
                    .getInstance()
                    .exitGame()
        }
        Proxyer.getInstance().eventHandler(eventName, params)
    }

    fun onCreate(params: Params) {
        val activityName = params.getString("activity")

        (if ("PublishActivity".equals(activityName, true) && activity != null)
            activityName
        else
            null)?.run {
            Proxyer.getInstance().onCreate(activity!!)
        }
    }
}
