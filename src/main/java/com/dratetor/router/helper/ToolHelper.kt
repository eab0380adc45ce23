/*
 * Gives Kotlin and Java callers, through @JvmStatic, one static accessor per tool protocol. Each
 * accessor is a thin call into ComponentHelper and keeps no state of its own, so every call
 * repeats the lookup.
 */
package com.dratetor.router.helper

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.CheckToolProtocol
import sdk.proxy.protocol.DiskToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/**
 * The tool components, looked up by their protocol; null when the tool isn't registered.
 */
object ToolHelper {
    /**
     * The declared return type fixes getComponent's inferred type argument, so changing a return
     * type here changes which protocol is looked up.
     */
    @JvmStatic fun appTool(): AppToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun stringTool(): StringToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun projectTool(): ProjectToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun fileTool(): FileToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun spTool(): SPToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun screenTool(): ScreenToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun diskTool(): DiskToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun checkTool(): CheckToolProtocol? = ComponentHelper.getComponent()
    /**
     * GameProxyToolProtocol and ProjectToolProtocol are also the types injected into YCBasic's
     * fields by its mediator.
     */
    @JvmStatic fun gameProxyTool(): GameProxyToolProtocol? = ComponentHelper.getComponent()
    @JvmStatic fun reflectTool(): ReflectToolProtocol? = ComponentHelper.getComponent()
}
