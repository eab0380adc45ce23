package sdk.proxy.component.react.widget

import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import sdk.proxy.protocol.ReflectToolProtocol

/**
 * ToolHelper's accessor of the reflect tool, as CustomRnClearEditText calls it. ToolHelper (router
 * core) has no such member yet; once it has, that member wins and this file goes.
 */
fun ToolHelper.reflectTool(): ReflectToolProtocol? = ComponentHelper.getComponent()
