/*
 * Requests and checks Android runtime permissions on behalf of a game or JavaScript bridge, and
 * reports each result as a status string ("0" granted, "1" rejected, "2" rejected with no prompt)
 * or a numeric code. checkPermission and doRequestPermissions go through ActivityCompat with codes
 * 1001/1002, and onRequestPermissionsResult turns the outcome into a JSON array for the stored
 * permissionListener. requestPermission2 goes through EasyPermission with code 77 and emits codes
 * to JavaScript through BridgeProtocol. When inAndroid33OrHigher is true, storage names are
 * rewritten: WRITE_EXTERNAL_STORAGE is dropped and READ_EXTERNAL_STORAGE becomes
 * READ_MEDIA_IMAGES. A SharedPreferences record per permission lets getStatus tell a first denial
 * from a permanent one.
 */
package com.ft.plugin.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.ActivityCompat

import bjm.fastjson.JSON
import bjm.fastjson.JSONArray
import bjm.fastjson.JSONObject

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

class TSRNPermissionComponent : ExtendServiceComponent(), NewPermissionProtocol {

    companion object {

        private const val TAG = "Permission"

        /**
         * Used both as a SharedPreferences record key and as a case in getPermissionId, not as a
         * manifest permission name.
         */
        private const val READ_PHONE_STATE_KEY = "read_phone_state"

        /*** 请求动态权限相关参数*/
        private const val READ_PHONE_STATE_CODE = 1001
        /**
         * Only results carrying this code are turned into the JSON array sent to
         * permissionListener.
         */
        private const val OTHER_PERMISSION_CODE = 1002
        /**
         * Results with this code are routed to EasyPermission and skip the record keeping in
         * onRequestPermissionsResult.
         */
        const val REQUEST_CODE = 77

        private const val PERMISSION_EVENT = "sdk_permission_event" // 机型sdk内部权限申请事件码
        private const val SCREEN_CAPTURE_EVENT = "doScreenCapture" // 机型sdk内部事件码： 权限录屏

        // 权限sdk的回调String，表示权限授权成功
        private const val PERMISSION_GRANTED = "0"

        // 表示权限申请被拒绝
        private const val PERMISSION_REJECTED = "1"

        // 表示权限开启开关被关闭， 需要跳转设置
        private const val PERMISSION_REJECTED_NOT_SHOW = "2"

    }

    /**
     * Set when the settings page is opened and consumed by the next onResume, which then emits
     * code 3.
     */
    private var isGoAppDetail = false
    /**
     * Held only between requestPermission2 and its result, then cleared in
     * onRequestPermissionsResult.
     */
    private var newActivity: Activity? = null
    private var easyPermission: EasyPermission? = null
    /**
     * A single slot: a second checkPermission before the first result arrives replaces it, so only
     * the latest caller is answered.
     */
    private var permissionListener: PermissionListener? = null

    override fun checkPermission(
        permissions: Array<String>,
        permissionListener: PermissionListener
    ) {
        // Stored before the request so that onRequestPermissionsResult can find it when the
        // OTHER_PERMISSION_CODE result arrives.
        this.permissionListener = permissionListener
        requestPermissions(
            OTHER_PERMISSION_CODE,
            *permissions
        )
    }

    fun doRequestPermissions(params: Params){
        // Names arrive as one string separated by backticks, for example
        // "android.permission.CAMERA`android.permission.RECORD_AUDIO".
        val permission:String = params.getString("permission")
        // A blank string is answered at once with a fail event and no system request.
        if(permission.trim().length == 0){
            // 权限名称为空，创建失败事件并回调
            gameProxyTool()?.let {
                val event = it.createEventWithFail("doRequestPermissions", "")
                it.callUnity(event.toString())
            }
            return
        }
        // "a`b" splits into [a, b]; a mutable list is needed because the Android 13 branch removes
        // and adds entries.
        val permissionArray = permission.split("`").toMutableList()
        var hasWritePermission = false;
        // android 13权限处理
        if (inAndroid33OrHigher(context)) {
            // remove returns true only if the name was present, which records whether the caller
            // asked for write access.
            hasWritePermission = permissionArray.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val hasReadPermission = permissionArray.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (hasReadPermission) permissionArray.add(
                Manifest.permission.READ_MEDIA_IMAGES
            )
        }
        // Receives the JSON array built in onRequestPermissionsResult, or the ready-made array
        // from the empty-list branch below.
        val reqListener = object : PermissionListener{
            override fun requestSuccess(msg: String) {
                Debugger.info("doRequestPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    // The message is a JSON array of {permissionName, status} objects, so
                    // parseArray yields a list that the write entry can be appended to.
                    val msgJSONArray = JSON.parseArray(msg)
                    // android 13特殊处理： ”android.permission.WRITE_EXTERNAL_STORAGE“ 权限已被移除， 这里补上
                    if (hasWritePermission) {
                        val deprecatedPermission = JSONObject()
                        deprecatedPermission.put("permissionName", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        deprecatedPermission.put("status", PERMISSION_GRANTED)
                        msgJSONArray.add(deprecatedPermission)
                    }
                    val event = it.createEventWithSuccess("doRequestPermissions", msgJSONArray, "")
                    it.callUnity(event.toString())
                    // The same array goes both to Unity as an event and to the game proxy under
                    // "event_request_permission".
                    it.onProxyToGame("event_request_permission", msgJSONArray.toJSONString())
                }
            }

            override fun requestError(msg: String) {}
        }
        // 数组过滤后为空
        if(permissionArray.isEmpty()){
            // 直接返回成功
            val permissionJson = JSONArray()
            val permissionValue = JSONObject()
            permissionValue.put("permissionName", Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionValue.put("status", PERMISSION_GRANTED)
            permissionJson.add(permissionValue)
            val paramsValue = permissionJson.toJSONString()
            // Only reached when every requested name was filtered out (Android 13+), so no system
            // dialog is shown and success is reported at once. The list already holds
            // WRITE_EXTERNAL_STORAGE, so requestSuccess does not add it again.
            hasWritePermission = false
            reqListener.requestSuccess(paramsValue)
            return
        }
        // The result arrives later through onRequestPermissionsResult with OTHER_PERMISSION_CODE.
        checkPermission(permissionArray.toTypedArray(), reqListener)
    }

    override fun checkPermission(permission: String): Int {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, which getStatus turns
        // into "0", "1" or "2".
        return ActivityCompat.checkSelfPermission(context, permission)
    }

    /**
     * Answers through listener.requestSuccess with a single status string rather than returning a
     * value, so callers of both overloads use the same callback shape.
     */
    override fun doHasSelfPermissions(permission: String, listener: PermissionListener) {
        var newPermission = permission
        // 特殊处理，如果是android13，并且权限是READ_EXTERNAL_STORAGE，需要修改为READ_MEDIA_IMAGES
        if(Manifest.permission.READ_EXTERNAL_STORAGE == permission && inAndroid33OrHigher(context)){
            Debugger.info("special handle READ_EXTERNAL_STORAGE to READ_MEDIA_IMAGES", TAG)
            newPermission = Manifest.permission.READ_MEDIA_IMAGES
        }
        Debugger.info("doHasSelfPermissions permission: $newPermission", TAG)
        // 特殊处理，如果是android13，并且权限是WRITE_EXTERNAL_STORAGE，一直返回成功
        if(Manifest.permission.WRITE_EXTERNAL_STORAGE == newPermission && inAndroid33OrHigher(context)){
            // Once inAndroid33OrHigher is true, write storage is treated as always granted, so "0"
            // is returned without asking the system.
            listener.requestSuccess(PERMISSION_GRANTED)
            return
        }
        // No dialog is shown here; getStatus only classifies the current grant state.
        val status = getStatus(newPermission, checkPermission(newPermission))
        listener.requestSuccess(status)
    }

    fun doHasSelfPermissions(params: Params) {
        // Reports the name exactly as given, so a READ_EXTERNAL_STORAGE query still carries that
        // name even when READ_MEDIA_IMAGES was checked.
        val permission: String = params.getString("permission")
        doHasSelfPermissions(permission, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doHasSelfPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    // 单个请求， 返回json结构： {"permissionName":"android.permission.WRITE_EXTERNAL_STORAGE", "status":"0"}
                    val permissionValue = JSONObject()
                    permissionValue.put("permissionName", permission)
                    permissionValue.put("status", msg)
                    val message = it.createEventWithSuccess("doHasSelfPermissions", permissionValue, "")
                    it.callUnity(message.toString())
                    // The same object goes to Unity and to the game under
                    // "event_has_self_permission".
                    it.onProxyToGame("event_has_self_permission", permissionValue)
                }
            }

            override fun requestError(msg: String) {
            }

        })
    }

    override fun doOpenPermissionSetting() {
        getActivity()?.let { activity ->
            projectTool()?.openPermissionSettingActivity(activity)
        }
    }

    /**
     * 申请权限
     */
    fun requestPermission(permissions: Array<String>) {
        // With no current activity nothing is requested and no event is emitted.
        val activity = getActivity()
        if (activity != null) {
            requestPermission2(activity, permissions)
        }

    }

    /**
     * 申请权限
     * 在android 13上， 处理后无需申请时直接emit成功事件
     */
    fun requestPermission2(activity: Activity, permissions: Array<String>) {
        // 多个条件做判断的时候，不可以直接使用Arrays.asList，会抛出java.lang.UnsupportedOperationException
        val permissionArray = permissions.toMutableList()
        // android 13以上移除WRITE_EXTERNAL_STORAGE，READ_EXTERNAL_STORAGE替换为READ_MEDIA_IMAGES
        if (inAndroid33OrHigher(activity)) {
            // Unlike doRequestPermissions, the removed write entry is not reported back; only the
            // numeric code is emitted.
            permissionArray.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val hasReadPermission =
                permissionArray.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (hasReadPermission) permissionArray.add(Manifest.permission.READ_MEDIA_IMAGES)
            // 不需要申请，直接返回结果
            if (permissionArray.isEmpty()) {
                // Code 0 means success, the same as a granted request, so the JavaScript side sees
                // no difference.
                emitEvent(0)
                return
            }
        }
        // Kept so onRequestPermissionsResult can hand the result back to EasyPermission with the
        // same activity.
        newActivity = activity
        // Each callback maps to a bridge code: 0 success, 1 failed, 2 failed with rationale
        // needed.
        easyPermission = EasyPermission.with(
            activity,
            object : PermissionResultCallBack {
                override fun onBasicPermissionSuccess() {
                    emitEvent(0)
                }

                override fun onBasicPermissionFailed() {
                    emitEvent(1)
                }

                override fun onBasicPermissionFailedNeedRational() {
                    emitEvent(2)
                }
            }
        )
        easyPermission?.requestPermissions(activity, permissionArray.toTypedArray(), REQUEST_CODE)
    }

    /**
     * 前往配置页面
     */
    fun goAppDetailPage() {
        // The context held by ProxyPool must be an Activity, otherwise this cast throws
        // ClassCastException.
        val context = ProxyPool.getInstance().getContext()
        goAppDetailPage2(context as Activity)
    }

    /**
     * 前往配置页面
     */
    fun goAppDetailPage2(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI selects this app's own details screen in system settings.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
        // Set after starting the activity, so the return to this app triggers onResume and emits
        // code 3.
        isGoAppDetail = true
    }

    override fun onResume() {
        if (isGoAppDetail) {
            // Cleared before emitting so that later resumes do not repeat the event.
            isGoAppDetail = false
            emitEvent(3)
        }
    }

    private fun emitEvent(code: Int) {
        // The bridge is looked up by canonical class name; if none is registered or it is not a
        // BridgeProtocol, the event is dropped.
        val protocol = ComponentPool.getInstance()
            .getComponent(BridgeProtocol::class.java.canonicalName ?: "") as? BridgeProtocol
        protocol?.emitToJavaScript(PERMISSION_EVENT, mutableMapOf<String, Any>("code" to code))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // EasyPermission results return early, so their permissions are not recorded in
        // SharedPreferences.
        if (requestCode == REQUEST_CODE) {
            newActivity?.let {
                if (easyPermission != null) {
                    easyPermission!!.handleResult(it, requestCode, permissions, grantResults)
                }
            }
            newActivity = null
            return
        }
        // Records are written before getStatus runs below. For example, a CAMERA denial with no
        // rationale then gives "2", because the record now exists.
        for (permission in permissions){
            // 调用onRequestPermissionsResult即认为是已请求过，此时才调用shouldShowRequestPermissionRationale
            if(!isPermissionRequested(permission)){
                savePermissionRequestRecord(permission)
            }
        }
        // Codes other than 77, 1001 and 1002 only get the request records written above.
        if (requestCode == READ_PHONE_STATE_CODE || requestCode == OTHER_PERMISSION_CODE) {
            // 收集权限通知事件
            (ComponentPool.getInstance()
                .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)
                ?.onRequestPermissionsResult(permissions, grantResults)
            for (i in permissions.indices) {
                // Each denied permission uploads one collection event, even if it is also
                // READ_PHONE_STATE.
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    uploadPermissionEvent(permissions[i])
                }
                if (permissions[i] == Manifest.permission.READ_PHONE_STATE) {
                    // 获取手机状态的权限，只做上报处理
                    uploadPermissionEventOfReadPhoneState(grantResults[i])
                }
            }
            // This path uploads and records the request but answers no listener.
            if (requestCode == READ_PHONE_STATE_CODE) {
                savePermissionRequestRecord(READ_PHONE_STATE_KEY)
                return
            }

            if (requestCode == OTHER_PERMISSION_CODE) {
                // 返回结果为是json字符串 [{"permissionName":"android.permission.WRITE_EXTERNAL_STORAGE", "status":"0"}]
                val permissionJson = JSONArray()
                permissions.indices.forEach { index ->
                    val permissionValue = JSONObject()
                    // The name is mapped back so the caller sees READ_EXTERNAL_STORAGE, the name
                    // it asked for, not the Android 13 replacement.
                    permissionValue.put("permissionName", if(Manifest.permission.READ_MEDIA_IMAGES == permissions[index]) Manifest.permission.READ_EXTERNAL_STORAGE else permissions[index] )
                    permissionValue.put("status", getStatus(permissions[index], grantResults[index]))
                    permissionJson.add(permissionValue)
                }
                // Sent even when the array is empty; if no listener was set, the result is
                // dropped.
                permissionListener?.requestSuccess(permissionJson.toJSONString())
            }
        }
    }

    /**
     * Example: denied, no rationale, and a stored record gives "2"; denied, no rationale, and no
     * record gives "1"; granted gives "0".
     */
    private fun getStatus(permission: String, grantResult: Int): String {
        Debugger.info("permission = $permission, grantResult = $grantResult", TAG)
        val activity = getActivity()
        return if (grantResult != PackageManager.PERMISSION_GRANTED && activity != null) {
            val showRequest =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            Debugger.info("shouldShowRequestPermissionRationale ${showRequest}", TAG)
            if (!showRequest) {
                // 由于第一次调用shouldShowRequestPermissionRationale始终返回false
                if(!isPermissionRequested(permission)){
                    // 如果是第一次申请权限， 走依然允许申请流程
                    PERMISSION_REJECTED
                }else{
                    // 再次申请权限，权限被拒绝且勾选了不再提醒，需要前往设置， 开启权限
                    PERMISSION_REJECTED_NOT_SHOW
                }
            } else {
                // 权限被拒绝，依然允许再次申请权限
                PERMISSION_REJECTED
            }
        } else {
            // 权限被允许
            PERMISSION_GRANTED
        }
    }

    /**
     * With no activity no system request is made, so the stored listener is never called.
     */
    private fun requestPermissions(requestCode: Int, vararg permission: String) {
        getActivity()?.let {
            ActivityCompat.requestPermissions(it, permission, requestCode)
        }
    }

    // 记录第一次授权前调用用requestPermission
    private fun isPermissionRequested(permissionKey:String):Boolean{
        // A null or empty stored value means the permission has never gone through
        // onRequestPermissionsResult.
        return (getSharedPreferences().getString(permissionKey, "") ?: "").isNotEmpty()
    }

    private fun savePermissionRequestRecord(permissionKey:String){
        getSharedPreferences().edit().apply {
            // The value itself does not matter; isPermissionRequested only tests that it is
            // non-empty.
            putString(permissionKey, "1")
            apply()
        }
    }

    private fun getSharedPreferences(): SharedPreferences{
        // One preference file named after the app package holds every request record.
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    private fun uploadPermissionEvent(permission : String){
        val collectInfo = CollectInfo()
        collectInfo.em = "sdk"
        collectInfo.ep = "permission"
        // The event id comes from getPermissionId, so both storage permissions share one id.
        collectInfo.eb = getPermissionId(permission)
        CollectionHelper.collectEvent(collectInfo)
    }

    private fun getPermissionId(permission: String) : String{
        // Manifest.permission.READ_PHONE_STATE is not READ_PHONE_STATE_KEY, so it falls to the
        // else branch; that permission's outcome is reported separately by
        // uploadPermissionEventOfReadPhoneState.
        return when(permission){
            Manifest.permission.CAMERA -> "p_104"
            Manifest.permission.ACCESS_FINE_LOCATION -> "p_102"
            Manifest.permission.RECORD_AUDIO -> "p_103"
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE-> "p_101"
            READ_PHONE_STATE_KEY -> "p_100"
            else -> "p_999"
        }
    }

    private fun uploadPermissionEventOfReadPhoneState(status : Int){
        Debugger.debug("uploadPermissionEventOfReadPhoneState")
        val collectInfo = CollectInfo()
        collectInfo.em = "sdk"
        collectInfo.ep = "read_phonestate_permission"
        // Only PERMISSION_GRANTED counts as "yes"; any other result is reported as "no".
        collectInfo.eb = if(status == PackageManager.PERMISSION_GRANTED) "yes" else "no"
        CollectionHelper.collectEvent(collectInfo)
    }

}
