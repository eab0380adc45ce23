/*
 * Implements channel-independent SDK calls: domain lookups, environment checks during init, saving
 * last-entered game info, permission queries and opening the app store page. init runs the base
 * init, then tags up to two crash-reporter classes (found by reflection) with the channel
 * component's imei. It then reports root, Xposed or a running listed service through assistCheck.
 * enterGame stores area, server, role and a timestamp as JSON under a uid-based key, which
 * ChannelComponentLifecycleConsumer.loginSuccessParams reads back at the next login. mArea, set by
 * gameArea, is the state that links the game's calls to enterGame.
 */
package com.dratetor.router.component

import android.content.Context
import android.content.Intent
import android.net.Uri

import bjm.fastjson.JSONObject

import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.Params

import java.lang.reflect.Method

/**
 * Desc:全局适用类--不区分渠道、模式;实现全局适用方法调用
 * Remark: 调用UniversalComponentProtocol类中的方法
 */
class UniversalComponent: ExtendServiceComponent(), UniversalComponentProtocol {
    /**
     * Only read by assistCheck; while null, the CollectInfo report is built but not sent anywhere.
     */
    private var collectionProtocol: CollectionProtocol? = null

    override fun getDomain(): String = projectInfo().proxyDomain

    override fun getNewPushDomain(): String = projectInfo().newPushDomain

    override fun sendMessage(params: Params) { }

    override fun init(params: Params) {
        // Base init runs before the checks below, which read context and the tool helpers.
        super.init(params)
        // 检测当前是否使用了bugly
        try {
            // Reflection keeps the reporter optional: a missing class or method, or a failing
            // invoke, lands in the catch and is only logged.
            val clazz: Class<*> = Class.forName("com.tencent.bugly.crashreport.CrashReport")

            val putUserDataMethod: Method = clazz.getMethod("putUserData", Context::class.java, String::class.java, String::class.java)

            // putUserData is static, so the receiver is null; the value passed is null when no
            // channel component is registered.
            putUserDataMethod.invoke(null, context, "sdkUniqueId", ComponentPool.getInstance().channelComponent?.imei)

            Debugger.info("You are using bugly")
        } catch (e: Throwable) {
            Debugger.info("Maybe you are not using bugly, looking at me!$e")
        }

        try {
            // Independent of the block above, so either reporter, both or neither may be tagged.
            val clazz: Class<*> = Class.forName("com.obbedex.bugfly.crashreport.CrashReport")

            val putUserDataMethod: Method = clazz.getMethod("putUserData", Context::class.java, String::class.java, String::class.java)

            putUserDataMethod.invoke(null, context, "sdkUniqueId", ComponentPool.getInstance().channelComponent?.imei)

            Debugger.info("You are using bugfly")
        } catch (e: Throwable) {
            Debugger.info("Maybe you are not using bugfly, looking at me!$e")
        }

        // 检测是否被root；未root时检测蜂窝辅助服务是否在运行
        if (checkTool()?.checkIsRoot() == true) {
            assistCheck("root" + if (checkTool()?.checkIsXposedExist() == true) { ",xposed" }else{ "" })
        } else {
            // The loop stops at the first running service, so at most one "fengwo" report is made
            // per init.
            for (serviceName in fengwoServices) {
                if (appTool()?.isServiceRunning(serviceName) == true) {
                    assistCheck("fengwo")
                    break
                }
            }
        }
    }

    /**
     * 进入游戏时将区服、角色信息保存到本地，登录成功时携带上次数据
     */
    override fun enterGame(params: Params) {
        val obj = JSONObject()
        obj["area"] = mArea
        obj["serverId"] = roleInfo().serverId
        obj["serverName"] = roleInfo().serverName
        obj["roleId"] = roleInfo().id
        // Whole seconds as a string, e.g. 12345678 ms becomes "12345".
        obj["lastEnterTime"] = (System.currentTimeMillis()/1000).toString()
        // The uid in the key keeps one record per account; loginSuccessParams reads the same key
        // back.
        projectTool()?.saveProxyInfo("sdk.proxy.gameinfo.${accountInfo().uid}", obj.toString())
    }

    // @Describe：检测必要的权限
    fun checkRequisitePermissions() {
        // The component is looked up by the protocol's canonical name; as? gives null if the
        // registered object does not implement PermissionProtocol.
        val requisitePermission = ComponentPool.getInstance()
                .getComponent(PermissionProtocol::class.java.canonicalName ?: "") as? PermissionProtocol
        if (requisitePermission == null) {
            gameProxyTool()?.run { callUnity(createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "").toJSONString()) }
            return
        }
    }

    // @Describe：检测所有权限
    fun doCheckPermissions(params: Params) {
        val requisitePermission = ComponentPool.getInstance()
                .getComponent(PermissionProtocol::class.java.canonicalName ?: "") as? PermissionProtocol
        if (requisitePermission == null) {
            gameProxyTool()?.run { callUnity(createEventWithSuccess(DO_CHECK_PERMISSIONS, "").toJSONString()) }
            return
        }
    }

    // @Describe：判断游戏是否缺少必要的权限 1：缺少权限， 0：不缺少（同时通知游戏）
    fun gameHasRequisiteSelfPermissions(): String {
        val requisitePermission = ComponentPool.getInstance()
                .getComponent(PermissionProtocol::class.java.canonicalName ?: "") as? PermissionProtocol
        // Without a permission component the game is told the check finished and "0" is returned,
        // as if nothing were missing.
        if (requisitePermission == null) {
            gameProxyTool()?.run { callUnity(createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "").toJSONString()) }
            return "0"
        }
        // Meta-data holds backtick-separated names, e.g. "A`B" becomes ["A","B"]; empty or absent
        // meta-data gives "0".
        val permissionStr: String = appTool()?.getMetaData("bjm_permission") ?: ""
        val result = if (permissionStr.isNotEmpty() && !requisitePermission.hasSelfPermissions(permissionStr.split("`").toTypedArray())) { "1" }else { "0" }
        // Only the "0" outcome notifies the game; on "1" the caller gets the result without an
        // event.
        if (result == "0") {
            gameProxyTool()?.run { callUnity(createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "").toJSONString()) }
        }
        return result
    }

    // @Describe：判断是否缺少给定的权限 1：缺少权限， 0：不缺少或无法检测
    fun gameHasSelfPermissions(permissions: String): String {
        val requisitePermission = ComponentPool.getInstance()
                .getComponent(PermissionProtocol::class.java.canonicalName ?: "") as? PermissionProtocol
        if (requisitePermission == null) {
            return "0"
        }
        // The caller's list is split the same way; an empty string still yields one empty entry.
        val result = if (!requisitePermission.hasSelfPermissions(permissions.split("`").toTypedArray())) { "1" }else { "0" }
        return result
    }

    // @Describe：sdk 设置当前语言
    fun setLanguage(params: Params) {
        ProxyPool.getInstance().currentLanguageName = params.getString("language", "game_language")
    }

    // @Describe：设置游戏区域
    fun gameArea(value: String) {
        // enterGame saves this value, so it must be set first or "" is stored.
        mArea = value
    }

    fun openAppStore(packageName: String) {
        // An empty name becomes null so the fallbacks apply: first the tool's current package
        // name, then the context's own package.
        var pkgName = packageName.run {
            if (length > 0) {
                packageName
            } else {
                null
            }
        }
        if (pkgName == null) {
            pkgName = appTool()?.currentAppPackageName
            if (pkgName == null) {
                pkgName = context.packageName
            }
        }
        try {
            val uri = Uri.parse("market://details?id=$pkgName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val DO_CHECK_REQ_PERMISSIONS = "doCheckRequisitePermissions"
    private val DO_CHECK_PERMISSIONS = "doCheckPermissions"

    // 蜂窝(枫窝)盒子
    private val fengwoServices = arrayOf("com.cyjh.mq.service.IpcService",
            "com.cyjh.gundam.service.ScriptService.p",
            "com.cyjh.gundam.fengwoscript.service.ScriptService")
    /**
     * Stays empty until gameArea is called.
     */
    private var mArea = ""

    /**
     * 辅助检测结果上报
     * @param errorInfo 取值有 "root"、"root,xposed"、"fengwo"
     */
    private fun assistCheck(errorInfo: String) {
        var ci = CollectInfo()
        // Every assist-check report uses this type code; only errorInfo differs.
        ci.askType = "127"
        ci.errorInfo = errorInfo
        collectionProtocol?.networkError(ci)
    }

}
