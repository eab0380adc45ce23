/*
 * Receives channel SDK callbacks and passes each one to the proxy pool's
 * componentBasicEventListener. Along the way it updates the channel component's shared login and
 * init flags, and on logout it clears the account and role info. ChannelHelper runs before the
 * game is notified on payment success and logout, and the plain account-switch path never notifies
 * the game.
 */
package com.dratetor.router.component

import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.protocol.lifecycle.EventManageProtocol
import com.dratetor.router.utils.Params

class EventManageComponent : ExtendServiceComponent(), EventManageProtocol {

    /**
     * 登录类型
     */
    var loginType: String = ""
        /**
         * Written only on a successful login, so it keeps the previous login's value after a
         * failure or logout.
         */
        private set

    /**
     * 登录结果回调
     */
    override fun login(info: ChannelInfo) {
        // Login fails only when passport, password, uid and token are all empty, so uid "123" with
        // the rest empty still succeeds. If stringTool() returns null, every comparison is false
        // and the login is treated as a success.
        if (stringTool()?.isEmpty(info.passport) == true && stringTool()?.isEmpty(info.password) == true && stringTool()?.isEmpty(info.uid) == true && stringTool()?.isEmpty(info.token) == true) {
            Util.getChannelComponent()?.isLogin = false
            // 进行错误上报
            CollectionUtil.networkError(info.errorCode, "3", info.msg, "channelLoginFail")
            // 登录失败回调
            proxyPool().componentBasicEventListener.loginFail(info.msg)
            return
        }
        // Success path: the login type is recorded and the flag is set before the listener hears
        // of the login.
        loginType = info.loginType
        Util.getChannelComponent()?.isLogin = true
        // 登录成功回调
        proxyPool().componentBasicEventListener.loginSuccess(info)
    }

    /**
     * 登录验证结果回调，调用登录验证路由后回调该接口方法
     */
    override fun loginRequest(params: Map<String, String>, listener: RequestListener) {
        proxyPool().componentBasicEventListener.loginRequest(params, listener)
    }

    /**
     * 角色信息上传结果
     */
    override fun roleInfoRequest(uid: String, listener: RequestListener) {
        proxyPool().componentBasicEventListener.roleInfoRequest(uid, listener)
    }

    /**
     * 支付结果通知
     */
    @Throws(InterruptedException::class)
    override fun zhifuFinish(info: PurchaseInfo, flag: Boolean) {
        // On success, ChannelHelper handles the finished purchase before the game listener is
        // told; on failure only the listener is called.
        if (flag) {
            ChannelHelper.zhifuFinish(info)
            proxyPool().componentBasicEventListener.zhifuSuccess(info)
        } else {
            proxyPool().componentBasicEventListener.zhifuFail(info)
        }
    }

    /**
     * 支付请求通知
     */
    override fun zhifuRequest(params: Map<String, String>, listener: RequestListener) {
        proxyPool().componentBasicEventListener.payRequest(params, listener)
    }

    /**
     * 渠道通知切换帐号，不通知游戏
     */
    @Throws(InterruptedException::class)
    override fun logoutWithoutNotifyGame() {
        // Same clearing as logout(), but the listener's logout is never called, so the game is not
        // informed.
        Util.getChannelComponent()?.apply {
            isLogin = false
            accountInfo.clearAll()
        }
        proxyPool().roleInfo.clearAll()
        ChannelHelper.sdkLogoutFinish()
    }

    /**
     * 渠道通知注销，并回调注销事件
     */
    @Throws(InterruptedException::class)
    override fun logout() {
        Util.getChannelComponent()?.apply {
            isLogin = false
            accountInfo.clearAll()
        }
        proxyPool().roleInfo.clearAll()

        // The helper finishes the SDK logout before the game's logout callback fires.
        ChannelHelper.sdkLogoutFinish()
        proxyPool().componentBasicEventListener.logout()
    }

    /**
     * 渠道初始化完成回调
     */
    @Throws(InterruptedException::class)
    override fun initFinish(params: Params, status: Boolean) {
        // Marked as initialised even when status is false; status only chooses between the success
        // and error callbacks.
        Util.getChannelComponent()?.isInit = true
        if (status) {
            proxyPool().componentBasicEventListener.initSuccess(params)
        } else {
            proxyPool().componentBasicEventListener.initError(params)
        }
    }

    /**
     * 实名认证 AuthStatus {@link AuthStatus#NONAGE 未成年; AuthStatus#YOUNG 青少年; AuthStatus#ADULT 成年}
     */
    override fun certAuth(status: AuthStatus) {
        // Each auth status maps to exactly one listener callback.
        when(status) {
            AuthStatus.ADULT -> proxyPool().componentBasicEventListener.onCertSuccessAdult()
            AuthStatus.YOUNG -> proxyPool().componentBasicEventListener.onCertSuccessYoung()
            AuthStatus.NONAGE -> proxyPool().componentBasicEventListener.onCertSuccessNonage()
        }
    }

    override fun registerPush(token: String) {
        proxyPool().componentBasicEventListener.registerPush(token)
    }

    /**
     * 游戏退出
     */
    override fun exitGame() {
        proxyPool().componentBasicEventListener.exitGame()
    }

}
