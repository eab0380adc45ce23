/*
 * Collects analytics events from the React Native side and passes them to the ZaltadorCollect
 * singleton. Setter methods store account, role, server and SDK values in private string fields,
 * which all start empty. Each collect method builds a new info object from those fields and its
 * own arguments, then hands it, with the React application context, to the matching collect call.
 * Fields are never reset, so an event carries whatever the setters last stored, and setters must
 * run before the events that need their values.
 */
package com.ft.plugin

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.config.LocalEnvConstants
import com.zaltador.collect.info.impl.ActivateInfo
import com.zaltador.collect.info.impl.CreateInfo
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.GameDownloadInfo
import com.zaltador.collect.info.impl.GameLoginInfo
import com.zaltador.collect.info.impl.GameStartInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.zaltador.collect.info.impl.SDKLoginInfo
import com.zaltador.collect.info.impl.StartInfo
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

class TSRNCollectBridge(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext){

    val TAG = "Collect"

    //基础登录属性
    private var ftAccountID = ""
    private var ftAccountName = ""
    //游戏信息
    private var ftServerID = ""
    private var ftRoleID = ""
    private var ftRoleName = ""
    private var ftRoleLevel = ""
    private var ftRoleProfession = ""
    private var ftRoleGender = ""
    private var ftUnionID = ""
    private var ftUnionName = ""
    private var ftGameLanguage = ""

    //SDK信息
    private var ftSDKUuid = ""
    private var ftGameRegion = ""
    /**
     * Every collect method in this class copies this value into its ad ID field; it is named
     * advertisementId on the activate event.
     */
    private var ftAdID = ""
    private var ftProductID = ""
    private var ftChannelCode = ""
    /**
     * Set in setCollectThirdSdkVersion together with the SDK version in AppInfoData. Every collect
     * method here copies it into its SDK version field.
     */
    private var ftThirdSdkVersion = ""
    /**
     * Sent as appflyerId on activate and create-role events, and as extendE5 on game login. On SDK
     * login it is sent as extendE5 only when the environment is not DOMESTIC.
     */
    private var  ftAppsfleyID = ""

    /**
     * JavaScript reaches this module under this name through React Native's NativeModules.
     */
    override fun getName(): String {
        return "TSRNCollectBridge"
    }

    @ReactMethod
    fun activateCollectEvent(){
        Debugger.info("oldcollect activate")
        val builder = ActivateInfo()
        builder.advertisementId = ftAdID
        builder.productId = ftProductID
        builder.sdkChannelCode = ftChannelCode
        builder.setSDKVersion(ftThirdSdkVersion)
        val appTool = ToolHelper.appTool()
        builder.appVersion = appTool?.appVersionName
        builder.appflyerId = ftAppsfleyID
        ZaltadorCollect.getInstance().collectActivate(getReactApplicationContext(),builder)
    }

    @ReactMethod
    fun startCollectEvent(){
        Debugger.info("oldcollect collectStart")
        val builder = StartInfo()
        builder.setSDKVersion(ftThirdSdkVersion)
        builder.adId = ftAdID
        val appTool = ToolHelper.appTool()
        builder.appVersion = appTool?.appVersionName

        ZaltadorCollect.getInstance().collectStart(getReactApplicationContext(),builder)
    }

    @ReactMethod
    fun sdkLoginWithLoginTypeEvent(loginType: String){
        // The try is needed because the !! on the app tool throws when ToolHelper returns null.
        // The catch prints the stack trace, and no SDK login event is sent.
        try{
            Debugger.info("sdk login finish info,sdkversion："+ftThirdSdkVersion)
            val sdkLoginInfo = SDKLoginInfo()
            sdkLoginInfo.sdkVersion = ftThirdSdkVersion
            sdkLoginInfo.loginType  = loginType
            sdkLoginInfo.userId = ftAccountID
            sdkLoginInfo.appVersion = ToolHelper.appTool()!!.appVersionName
            sdkLoginInfo.productId  = ftProductID
            sdkLoginInfo.adId = ftAdID
            sdkLoginInfo.sdkChannel = ftChannelCode
            // The environment decides what extendE5 carries: in DOMESTIC it repeats the channel
            // code, for example "c1" when channel "c1" was set. Otherwise it carries ftAppsfleyID.
            if (ZaltadorCollect.getInstance().localEnvConstants == LocalEnvConstants.DOMESTIC) {
                sdkLoginInfo.extendE5 = ftChannelCode
            }else{
                sdkLoginInfo.extendE5 = ftAppsfleyID
            }
            ZaltadorCollect.getInstance().collectSDKLogin(getReactApplicationContext(),sdkLoginInfo)

        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun createRoleCollectEvent(){
        Debugger.info("create role finish info ")

            val createinfo = CreateInfo()
            createinfo.userId = ftAccountID
            createinfo.serverId = ftServerID
            createinfo.roleId = ftRoleID.toString();
            createinfo.adId   = ftAdID
            createinfo.roleGender = ftRoleGender
            createinfo.sdkVersion = ftThirdSdkVersion
            createinfo.appflyerId = ftAppsfleyID
            ZaltadorCollect.getInstance().collectCreateRole(getReactApplicationContext(),createinfo)

    }

    /**
     * 游戏登录
     */
    @ReactMethod
    fun gameLoginCollectEvent() {
        Debugger.info("game login finish info ")

            val gameinfo = GameLoginInfo()
            gameinfo.userId             = ftAccountID;
            // Game logins always send the fixed login type "8". SDK logins instead take the type
            // from the caller.
            gameinfo.loginType          = "8";
            gameinfo.serverId           = ftServerID
            gameinfo.roleId             = ftRoleID
            gameinfo.unionId            = ftUnionID
            gameinfo.unionName          = ftUnionName
            gameinfo.roleLevel          = ftRoleLevel
            gameinfo.sdkVersion          = ftThirdSdkVersion
            gameinfo.roleProfession     = ftRoleProfession
            gameinfo.adId               = ftAdID
            // takeIf turns an empty string into null, and ?: turns that back into "". The field
            // therefore always receives the stored string and is never null.
            gameinfo.extendE3           = ftGameRegion.takeIf { it.isNotEmpty() } ?: ""
            gameinfo.extendE5           = ftAppsfleyID.takeIf { it.isNotEmpty() } ?: ""

            ZaltadorCollect.getInstance().collectGameLogin(getReactApplicationContext(),gameinfo)

    }

    //补丁相关 游戏更新
    /**
     * 游戏
     *
     * @param eventType  事件类型
     * @param patchId    补丁Id
     * @param processState      处理状态
     * @param errorCode  错误码
     * @param url        下载地址
     * @param extraParams 额外参数
     */
    @ReactMethod
    fun gamePatchDownloadCollectEventType(eventType: String?
        ,patchId: String?
        ,processState: String?
        ,errorCode: String?
        ,url: String?
        ,extraParams: String?
    ){
        Debugger.info("game downloadpatch finish info ")
        val builder = GameDownloadInfo()
            builder.eventType = eventType
            builder.patchId = patchId
            builder.processState = processState
            builder.errorCode = errorCode
            // No error text is passed in, so errorInfo is always sent as an empty string.
            // gameResumeCollectEventType, by contrast, forwards the caller's error text.
            builder.errorInfo = ""
            builder.setURL(url)
            builder.extraParams = extraParams

            builder.adId                = ftAdID
            // There is no try here, so with no appTool the ?. leaves appVersion null.
            builder.appVersion          = ToolHelper.appTool()?.appVersionName
            builder.productId           = ftProductID
            builder.sdkChannel          = ftChannelCode
            builder.userId              = ftAccountID
            builder.sdkVersion          = ftThirdSdkVersion

            builder.serverId            = ftServerID
            builder.roleId              = ftRoleID


            // This call and sdkPatchDownloadCollectEventType fill the same GameDownloadInfo type;
            // only the collect call differs (collectGameDownload here, collectSdkPatchDownload
            // there).
            ZaltadorCollect.getInstance().collectGameDownload(getReactApplicationContext(),builder)
    }

    /** sdk */
    @ReactMethod
    fun sdkPatchDownloadCollectEventType(eventType: String?
                                            ,patchId: String?
                                            ,processState: String?
                                            ,errorCode: String?
                                            ,url: String?
                                            ,extraParams: String?
    ){
        try {
            Debugger.info("sdk downloadpatch finish info ")
            val builder = GameDownloadInfo()
                builder.eventType = eventType
                builder.patchId = patchId
                builder.processState = processState
                builder.errorCode = errorCode
                builder.errorInfo = ""
                builder.setURL(url)
                builder.extraParams = extraParams

                builder.adId                = ftAdID
                builder.appVersion          = ToolHelper.appTool()!!.appVersionName
                builder.productId           = ftProductID
                builder.sdkChannel          = ftChannelCode
                builder.userId              = ftAccountID
                builder.sdkVersion          = ftThirdSdkVersion

                builder.serverId            = ftServerID
                builder.roleId              = ftRoleID


                ZaltadorCollect.getInstance().collectSdkPatchDownload(getReactApplicationContext(),builder)

        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }



    /**
     * 游戏进入
     *
     * @param eventId    事件 Id
     * @param startUpType 启动类型
     * @param errorCode  错误码
     * @param errorInfo  错误信息
     * @param url        链接
     * @param extraParams 额外参数
     */
    @ReactMethod
    fun gameResumeCollectEventType(eventId: String?
                                   ,startUpType: String?
                                   ,errorCode: String?
                                   ,errorInfo: String?
                                   ,url: String?
                                   ,extraParams: String?
    ){
        Debugger.info("game startprocess finish info ")
        val builder = GameStartInfo()
            builder.eventId = eventId
            builder.startUpType = startUpType
            builder.errorCode = errorCode
            builder.errorInfo = errorInfo
            builder.setURL(url)
            builder.extraParams = extraParams

            builder.adId                = ftAdID
            builder.appVersion          = ToolHelper.appTool()?.appVersionName
            builder.productId           = ftProductID
            builder.sdkChannel          = ftChannelCode
            builder.userId              = ftAccountID
            builder.sdkVersion          = ftThirdSdkVersion

            builder.serverId            = ftServerID
            builder.roleId              = ftRoleID


            ZaltadorCollect.getInstance().collectGameStart(getReactApplicationContext(),builder)

    }

    /**
     * sdk error 上传
     */
    @ReactMethod
    fun netWorkErrorWithErrorUrlEvent(errorUrl: String?,errorCode:String?,errorInfo: String?,accessType: String?){

        Debugger.info("collectError finish info")

            val builder = NetWorkErrorInfo()
                builder.askType = accessType
                builder.askUrl  = errorUrl
                builder.errorCode = errorCode
                builder.errorMsg = errorInfo
                builder.sdkVersion = ftThirdSdkVersion
                builder.sdkChannel          = ftChannelCode
                builder.adId   = ftAdID
                builder.userId   = ftAccountID
                builder.serverId   = ftServerID
                builder.roleId   = ftRoleID
            ZaltadorCollect.getInstance().collectNetWorkError(getReactApplicationContext(),builder)

    }

    @ReactMethod
    fun setRealNameAuthType(realNameAuthType: String){

    }

    /**
     * 事件日志
     *
     * @param moduleID    功能类型分类，可以为页面或者模块。不可为空字符串
     * @param pageID     页面 ID 。页面 Id 或者模块 Id 不能同时为空字符串
     * @param buttonID    动作 ID 。当该字段有值的时候， 表示该事件为交互事件
     * @param extraParams 额外信息。 如果有需要 可以自定义 格式未 （key:value）
     * @param ppi         数据源
     * @param url         来源 Url
     */
    @ReactMethod
    fun eventClickedWithModuleID(moduleID: String
        , pageID: String
        , buttonID: String?
        , extraParams: String?
        , ppi: String?
        , url: String?
    ){
        Debugger.info("collectevent finish info ")
            val builder = EventInfo()
            builder.sdkVersion     = ftThirdSdkVersion
            builder.userId         = ftAccountID
            builder.sdkChannelCode = ftChannelCode
            builder.pd             = ftProductID
                builder.ep = pageID
                builder.ed = moduleID
                builder.eb = buttonID
                builder.ppi = ppi
                builder.au = url
                // extraParams is written to both eone and extraParams, so the same text is sent
                // twice in the event.
                builder.eone = extraParams
                builder.extraParams = extraParams

                builder.adId           = ftAdID
                builder.serverId            = ftServerID
                builder.roleId              = ftRoleID
            ZaltadorCollect.getInstance().collectEvent(getReactApplicationContext(),builder)

    }
    @ReactMethod
    fun modDidEnterBackground(){

    }
    @ReactMethod
    fun modWillEnterForeground(){

    }
    @ReactMethod
    fun setCollectRequestURLType(type: String){

    }

    @ReactMethod
    fun setCollectConfig(configParam: ReadableMap){

    }

    /**
     * 游戏的语言 eg. en_US zh_CN
     */
    @ReactMethod
    fun setCollectGameLanguage(language: String){
        ftGameLanguage = language
    }

    /**
     * 以下为SDK参数
     * sdkUuid
     * 唯一 值识别码
     */
    @ReactMethod
    fun setCollectSDKUuid(uuid: String){
        ftSDKUuid = uuid
        AppInfoData.setUuid(uuid)
    }

    @ReactMethod
    fun setCollectSDKIsOnZhiFuState(state: String){

    }
    @ReactMethod
    fun setCollectAccountID(accountID: String){
        ftAccountID = accountID
    }

    @ReactMethod
    fun setCollectProductID(productID: String){
        ftProductID = productID
    }

    @ReactMethod
    fun setCollectChannelCode(channelCode: String){
        ftChannelCode = channelCode
    }

    @ReactMethod
    fun setCollectAdID(adID: String){
        ftAdID = adID
    }

    @ReactMethod
    fun setCollectThirdSdkVersion(sdkVersion: String){
        ftThirdSdkVersion = sdkVersion
        AppInfoData.setSdkVersion(sdkVersion)
    }

    @ReactMethod
    fun setCollectAccountName(accountName: String){
        ftAccountName = accountName
    }

    @ReactMethod
    fun setCollectServerID(serverID: String){
        ftServerID = serverID
    }

    @ReactMethod
    fun setCollectRoleID(roleID: String){
        ftRoleID = roleID
    }

    @ReactMethod
    fun setCollectRoleLevel(roleLevel: String){
        ftRoleLevel = roleLevel
    }

    @ReactMethod
    fun setCollectRoleProfession(roleProfession: String){
        ftRoleProfession = roleProfession
    }

    @ReactMethod
    fun setCollectUnionID(unionID: String){
        ftUnionID = unionID
    }

    @ReactMethod
    fun setCollectUnionName(unionName: String){
        ftUnionName = unionName
    }

    @ReactMethod
    fun setGameRegion(gameRegion: String){
        ftGameRegion = gameRegion
    }
    @ReactMethod
    fun setSydaTecInitParams(initParams: ReadableMap){

    }
    @ReactMethod
    fun setSydaTecFirstClientParams(firstClientParams: ReadableMap){

    }
    @ReactMethod
    fun assisTantLoginWithServerID(serverID: String){
        ftServerID = serverID
    }

    @ReactMethod
    fun setAppsFlyerUID(afID: String){
        ftAppsfleyID = afID
    }
    @ReactMethod
    fun setCollectRoleGender(roleGender: String){
        ftRoleGender = roleGender
    }

    @ReactMethod
    fun reportShopItemsCurrency(paramsStr: String) {

    }
}
