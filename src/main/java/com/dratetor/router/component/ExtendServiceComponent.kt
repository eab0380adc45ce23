package com.dratetor.router.component

import com.dratetor.router.helper.ToolHelper

/**
 * A service component with the tool components at hand.
 */
open class ExtendServiceComponent : ServiceComponent() {
    fun appTool() = ToolHelper.appTool()
    fun diskTool() = ToolHelper.diskTool()
    fun screenTool() = ToolHelper.screenTool()
    fun spTool() = ToolHelper.spTool()
    fun stringTool() = ToolHelper.stringTool()
    fun checkTool() = ToolHelper.checkTool()
    fun projectTool() = ToolHelper.projectTool()
    fun gameProxyTool() = ToolHelper.gameProxyTool()
    fun fileTool() = ToolHelper.fileTool()
    fun reflectTool() = ToolHelper.reflectTool()
}

/** An ad or attribution service: install() switches it off until the channel's plugins turn it on. */
open class AdServiceComponent : ServiceComponent()

/** An overseas ad service: not told of subscription purchases. */
open class OverseasAdServiceComponent : AdServiceComponent()
