/*
 * Runs once per component creation to flag the React Native SDK as running, then, on a background
 * task, moves stored account data into the newer key layout, and afterwards serves as the bridge
 * that pushes events to JavaScript and forwards permission results. The migration steps run in a
 * fixed order: basic data, then the merge of the disk-cache and preference account lists, then
 * conversion of the legacy account map, and the last two both work on the list stored under
 * KEY_USERLISTNEW. Basic-data and legacy-list migration are each guarded by a one-shot boolean
 * flag. Events travel from emitToJavaScript through a recursive map conversion into
 * RCTDeviceEventEmitter.emit on the current React context.
 */
package com.ft.plugin

import bjm.fastjson.JSON

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.AccountSharePUtils
import com.jalvivel.foundation.utils.SpUtil
import com.ft.disklrucache.DiskLruCacheUtils
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params

/**
 * Acts as both the React bundle provider (module name, package, no bundle name) and the
 * BridgeProtocol event sink used to reach JavaScript.
 */
internal class BridgeComponent : ServiceComponent(),
    ReactBundleProtocol,
    BridgeProtocol {

    /**
     * KEY_USERLISTNEW is read from both the disk cache and the preference store and written back
     * through PersistenceUtils, so all three places share one key.
     */
    companion object {
        /** 是否已经迁移 sp 中老的帐号列表数据 **/
        private const val KEY_TRANSFER_ACCOUNT_LIST = "isTransferOldAccountList"
        /** 是否已经迁移 sp 中基础数据 **/
        private const val KEY_TRANSFER_BASIC_DATA = "isTransferBasicData"
        /** 迁移用的中间态的新帐号数据 **/
        private const val KEY_USERLISTNEW = "userList_new_L"
    }

    /**
     * super is called first; isFirstLaunch_S is overwritten with "1" on every creation, not only
     * the first.
     */
    override fun beforeOnCreate(params: Params) {
        super.beforeOnCreate(params)
        BaseSdkTools.getInstance().setRNSdkRunning(true)

        UserDefaultsSpUtils.setString("isFirstLaunch_S", "1")
        // 子线程初始化配置
        ThreadExecutors.run(object : ExecRunnable {
            // The three steps run one after another inside a single task, so the merge sees the
            // disk list before the legacy accounts are appended to the preference list.
            override fun execute() {
                margeBasicData()
                mergeNewSpSdcardAccount()
                transferOldAccountList()
            }
        }, ThreadToken.BACKGROUND)
    }

    /**
     * 合并基础数据
     *
     * 1. token 字段，旧 sp 数据中存的 CURRENT_USERA_TOKEN-->新 sp 数据中存 token_S
     * 2. uuid 字段，旧 sp 数据中存在 AccountSDFileUtil-->新 sp 数据为 uuid_S
     */
    private fun margeBasicData() {
        Debugger.info("BridgeComponent margeBasicData")
        val context = context

        val transferBasicData = SpUtil.getBooleanValue(
            context,
            KEY_TRANSFER_BASIC_DATA,
            false
        )
        // Once the flag is true, later launches skip the whole step.
        if (transferBasicData) {
            return
        }

        // The flag is written before any copying, so if the copy below throws, the step is not
        // attempted again on the next launch.
        SpUtil.setBooleanValue(context, KEY_TRANSFER_BASIC_DATA, true)

        val tokenKey = "CURRENT_USERA_TOKEN"
        // An empty stored token becomes null here and is not written, so any existing token_S is
        // left as it is.
        val tokenValue = SpUtil.getStringValue(context, tokenKey, "")!!.takeIf { it.isNotEmpty() }
        if (tokenValue != null) {
            UserDefaultsSpUtils.setString("token_S", tokenValue)
        }

        // The token goes to UserDefaultsSpUtils but the uuid goes to PersistenceUtils; an empty
        // uuid is not written.
        val uuid = AccountSDFileUtil.getInstance().dealSDKInfo(context, "uuid")!!.takeIf { it.isNotEmpty() }
        if (uuid != null) {
            PersistenceUtils.setString("uuid_S", uuid)
        }
        Debugger.info("BridgeComponent margeBasicData finish")
    }

    /** 合并新老 sp 和 sdcard帐号数据 **/
    private fun mergeNewSpSdcardAccount() {
        try {
            Debugger.info("BridgeComponent mergeNewSpSdcardAccount")
            val sdcardAccountStr = DiskLruCacheUtils.getString(KEY_USERLISTNEW)
            // With nothing in the disk cache there is nothing to merge and the preference list is
            // left untouched.
            if (sdcardAccountStr.isEmpty()) {
                return
            }
            val spAccountStr = UserDefaultsSpUtils.getString(KEY_USERLISTNEW)
            // 新 sp 本地没有数据
            if (spAccountStr.isEmpty()) {
                // When only the disk copy exists, its raw JSON is copied as is, with no parsing or
                // sorting.
                UserDefaultsSpUtils.setString(KEY_USERLISTNEW, sdcardAccountStr)
                return
            }

            val sdcardNewList = JSON.parseArray(sdcardAccountStr, NewAccountBean::class.java)
            val spNewList = JSON.parseArray(spAccountStr, NewAccountBean::class.java)

            // For each preference account, the disk list is scanned from the end; a disk entry
            // with the same uid is replaced only when the preference copy is strictly newer, e.g.
            // uid A at time 200 in preferences replaces uid A at time 100 on disk, while an equal
            // or older time keeps the disk entry and scanning goes on to earlier entries.
            // Preference accounts whose uid is absent from the disk list are not added.
            spNewList.forEach { spNewAccount ->
                // 从后往前遍历
                for (index in sdcardNewList.size - 1 downTo 0) {
                    val sdcardNewAccount = sdcardNewList[index]
                    if (spNewAccount.kPassportInfoUid != sdcardNewAccount.kPassportInfoUid) {
                        continue
                    }
                    // A null time on either side throws here; the catch below then ends the merge
                    // without writing anything.
                    if (spNewAccount.kPassportInfoTime!! > sdcardNewAccount.kPassportInfoTime!!) {
                        sdcardNewList[index] = spNewAccount
                        break
                    }
                }
            }

            // Both lambda parameters are elements of the disk list; comparing the second to the
            // first sorts newest first, e.g. times 100, 300, 200 become 300, 200, 100.
            sdcardNewList.sortWith { sdcardAccount, spAccount ->
                spAccount.kPassportInfoTime!!.compareTo(sdcardAccount.kPassportInfoTime!!)
            }
            val mergedAccountLis = sdcardNewList

            val theMergeNewAccountStr = JSON.toJSONString(mergedAccountLis)

            // 保存到新sp
            PersistenceUtils.setString(KEY_USERLISTNEW, theMergeNewAccountStr)
            Debugger.info("BridgeComponent mergeNewSpSdcardAccount finish")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 转换老帐号数据**/
    private fun transferOldAccountList() {
        try {
            Debugger.info("BridgeComponent transferOldAccountList")
            val context = context

            val transferOldAccountList =
                SpUtil.getBooleanValue(context, KEY_TRANSFER_ACCOUNT_LIST, false)
            if (transferOldAccountList) {
                return
            }

            // As with the basic data, the flag is set before conversion, so an empty legacy map or
            // a failure below still marks the step as done.
            SpUtil.setBooleanValue(context, KEY_TRANSFER_ACCOUNT_LIST, true)
            val oldAccountMap = AccountSDUtil.getMergedAccountMap(context)

            if (oldAccountMap.isEmpty()) {
                return
            }
            val newAccountStr = UserDefaultsSpUtils.getString(KEY_USERLISTNEW)

            val newAccountList: MutableList<NewAccountBean>
            if (newAccountStr.isNotEmpty()) {
                /** 新帐号数据列表　*/
                newAccountList = JSON.parseArray(newAccountStr, NewAccountBean::class.java)

                // 如果以及下载到 sp 或是 sdcard，则数据转成新的格式，是否需要再存在于老帐号数据中了
                newAccountList.forEach {
                    // Drops legacy entries keyed by a uid that already has a new-format record, so
                    // the conversion adds no duplicates.
                    oldAccountMap.remove(it.kPassportInfoUid)
                }
            } else {
                // 生成空的列表
                newAccountList = ArrayList<NewAccountBean>()
            }

            // 将老数据转换成新数据
            oldAccountMap.entries.forEach {
                // Each legacy user is mapped field by field: the name falls back from pp to email
                // to an empty string, a missing uuid falls back to the device uuid from
                // AccountSDFileUtil, and bmv fills both phone fields.
                val ppUserBean = it.value
                val item = NewAccountBean()
                item.kPassportInfoUserName = ppUserBean.pp ?: ppUserBean.email ?: ""
                item.kPassportInfoToken = ppUserBean.token ?: ""
                item.kPassportInfoUid = ppUserBean.uid ?: ""
                item.kPassportInfoUuid = ppUserBean.uuid ?: AccountSDFileUtil.getInstance().dealSDKInfo(context, "uuid")
                item.kPassportInfoBindPhone = ppUserBean.bmv
                item.kPassportInfoMobilePhone = ppUserBean.bmv
                item.kPassportInfoLoginType = ""
                item.kPassportInfoTime = ppUserBean.time
                item.kPassportInfoAccountType = ppUserBean.type

                // Converted accounts are appended after the existing entries in map iteration
                // order; unlike the merge step, no sort by time is done here.
                newAccountList.add(item)
            }

            val oldAndNewAccountListStr = JSON.toJSONString(newAccountList)

            // 保存到新sp
            PersistenceUtils.setString(KEY_USERLISTNEW, oldAndNewAccountListStr)

            // 删除老的老帐号列表相关数据
            AccountSharePUtils.clear("BJMGF_NEW_SDK_USER", context)
            AccountSDUtil.deleteAccount(context)
            Debugger.info("BridgeComponent transferOldAccountList finish")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 向 react 发送事件消息 **/
    override fun emitToJavaScript(name: String, body: MutableMap<String, Any>) {
        // JavaScript receives a single map of the form {name, body} under the DataFlowToJavaScript
        // event.
        val map = mutableMapOf<String, Any>().apply {
            put("name", name)
            put("body", body)
        }
        // Conversion runs outside emitEvent's try block, so an unsupported value in body throws to
        // the caller of emitToJavaScript.
        emitEvent("DataFlowToJavaScript", copyNestedMutableMapToWritableMap(map))
    }

    /**
     * 把字典转换成 Arguments
     */
    private fun copyNestedMutableMapToWritableMap(mutableMap: Map<String, Any>): WritableMap =
        Arguments.createMap().apply {
            // Only String, Int, Double, Boolean and nested maps are accepted; a Long, a List or a
            // null-free value of any other type throws IllegalArgumentException, e.g. body
            // {"count": 5L} fails while {"count": 5} succeeds.
            for ((key, value) in mutableMap.entries) {
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Double -> putDouble(key, value)
                    is Boolean -> putBoolean(key, value)
                    is MutableMap<*, *> -> {
                        // Nested maps are assumed to have String keys and are converted
                        // recursively, depth first.
                        val map = value as MutableMap<String, Any>
                        putMap(key, copyNestedMutableMapToWritableMap(map))
                    }
                    else -> throw IllegalArgumentException("Unsupported value type")
                }
            }
        }

    private fun emitEvent(eventName: String, content: Any?) {
        Debugger.info("BridgeComponent emitEvent: eventName = $eventName, content = $content")
        try {
            // Every lookup step is null-safe, so if the helper component is missing, is not a
            // ReactHelperProtocol, or has no current React context yet, the event is silently
            // dropped.
            val component = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
            val reactInstanceManager = (component as? ReactHelperProtocol)?.reactInstanceManager
            // The call arguments are the pair (eventName, content), matching the emitter's
            // emit(name, payload) signature.
            val arguments = Arguments.fromJavaArgs(arrayOf<Any?>(eventName, content))
            (reactInstanceManager as? ReactInstanceManager)?.currentReactContext?.catalystInstance
                ?.callFunction("RCTDeviceEventEmitter", "emit", arguments)
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 256 is forwarded, and only when a permission handler is registered;
        // activity must be non-null at that point or the call throws.
        if (requestCode == 256) {
            TSRNAndroidPermissionBridge.permission?.handleResult(
                activity!!,
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    override fun moduleName(): String = "BridgeComponent"

    override fun getReactPackage(): BridgePackageManager = BridgePackageManager()
    /**
     * Returning null means this component supplies no bundle of its own.
     */
    override fun bundleName(): Nothing? = null

}
