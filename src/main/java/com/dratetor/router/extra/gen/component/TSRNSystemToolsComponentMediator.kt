/*
 * Lazily creates one shared TSRNSystemToolsComponent and passes that same instance through the
 * router's component, adjust, event and autowired setup, so every init call works on one object.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNSystemToolsComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * TSRNSystemToolsComponentMediator
 * 生成组件初始化接口
 */

private val tSRNSystemToolsComponentDelegate = lazy {
    TSRNSystemToolsComponent()
}

fun getTSRNSystemToolsComponent() = tSRNSystemToolsComponentDelegate.value

@Synchronized
fun initTSRNSystemToolsComponent() {
    initComponent(getTSRNSystemToolsComponent(), 0)
    adjustComponent(getTSRNSystemToolsComponent(), "default", "")
    // The event spec holds two entries split by backticks, and each entry is a list of
    // semicolon-separated fields.
    initEvent("doSimulator;doSimulator;;0;DEFAULT;;`doLaunchApp;doLaunchApp;com.dratetor.router.utils.Params;0;DEFAULT;params;", getTSRNSystemToolsComponent())

}

@Synchronized
fun initAutowiredTSRNSystemToolsComponent() {
    initAutowired("", getTSRNSystemToolsComponent(), "")
}
