/*
 * Bridges an expansion-file (OBB) download helper to the game engine and reports the helper's
 * events back to it. initApplication stores the public key and uses the project's obbCount to
 * choose between a helper for a single main file and one for a main plus patch file. Every later
 * call (checkObb, connect and disconnect, the path and flag queries) branches on that same
 * isOneObb flag, so initApplication must run before any of them. Helper events arrive through one
 * of two listener objects; each builds a DownloadInfo and hands it to callGame, which sends a JSON
 * event and a reflective five-string call to the engine. Download failures are also passed to a
 * collection component through collect.
 */
package sdk.proxy.component

import bjm.fastjson.JSONObject

import com.jalvivel.foundation.bean.AppInfoData
import com.google.android.vending.expansion.downloader.DownloadProgressInfo
import com.google.android.vending.expansion.downloader.Helpers
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Area
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Game
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params

import sdk.proxy.component.helper.ObbDownloadHelperForMainAndPatch
import sdk.proxy.component.helper.ObbDownloadHelperForOnlyMainObb
import java.util.Locale

class ObbDownloaderComponent : ExtendServiceComponent(), ObbProtocol {

    /**
     * An empty key makes checkObb do nothing, and makes ObbPath, ObbPatchPath and crcValue return
     * "".
     */
    private var publicKey = ""
    /**
     * Set only in initApplication; it picks which helper singleton every other method talks to.
     */
    private var isOneObb = false

    override fun initApplication(params: Params) {
        super.initApplication(params)
        Debugger.info(
            "obb initApplication params:${params}"
        )
        // Only overwrites when the key is present, so a key given earlier through setPublicKey is
        // kept otherwise.
        if (params.containsKey("publickey")) {
            this.setPublicKey(params.getString("publickey"))
        }
        // Only the exact string "1" selects single-file mode; any other value, such as "2" or
        // empty, selects the main-and-patch helper.
        isOneObb = "1" == projectInfo().obbCount
        if (isOneObb) {
            ObbDownloadHelperForOnlyMainObb.INSTANCE.init(context)
        } else {
            ObbDownloadHelperForMainAndPatch.INSTANCE.init(context)
        }
    }

    /**
     * Starts the download on the chosen helper with the matching listener; with a non-empty key,
     * the !! makes this throw if no activity is attached yet.
     */
    override fun checkObb() {
        if (publicKey.isNotEmpty()) {
            if (isOneObb) {
                ObbDownloadHelperForOnlyMainObb.INSTANCE.downloadExpansionFiles(activity!!, mListenerOnlyMainObb)
            } else {
                ObbDownloadHelperForMainAndPatch.INSTANCE.downloadExpansionFiles(activity!!, mListenerMainAndPath)
            }
        } else {
            Debugger.info(
                "public key is empty"
            )
        }
    }

    override fun setPublicKey(publicKey: String) {
        this.publicKey = publicKey
    }

    /**
     * Connects the same helper that initApplication chose; this pairs with the disconnect in
     * onStop.
     */
    override fun onResume() {
        super.onResume()
        if (isOneObb) {
            ObbDownloadHelperForOnlyMainObb.INSTANCE.connect()
        } else {
            ObbDownloadHelperForMainAndPatch.INSTANCE.connect()
        }
    }

    /**
     * Releases the helper connection opened in onResume.
     */
    override fun onStop() {
        super.onStop()
        if (isOneObb) {
            ObbDownloadHelperForOnlyMainObb.INSTANCE.disconnect()
        } else {
            ObbDownloadHelperForMainAndPatch.INSTANCE.disconnect()
        }
    }

    /**
     * Builds obbDir's path, a "/" and the helper's file name; in single-file mode it needs only a
     * non-empty key, while main-and-patch mode also requires expansionMainFileDelivered() to be
     * true, otherwise "".
     */
    fun ObbPath(): String {
        if (isOneObb) {
            return if (publicKey.isNotEmpty()) "${context.obbDir.path}/${ObbDownloadHelperForOnlyMainObb.INSTANCE.getExpansionAPKFileName()}" else ""
        }
        // Logs the candidate main-file path whether or not it is returned below.
        Debugger.info(
            "${context.obbDir.path}/${ObbDownloadHelperForMainAndPatch.INSTANCE.getExpansionMainApkFileName()}"
        )
        return if (publicKey.isNotEmpty() && ObbDownloadHelperForMainAndPatch.INSTANCE.expansionMainFileDelivered()) "${context.obbDir.path}/${ObbDownloadHelperForMainAndPatch.INSTANCE.getExpansionMainApkFileName()}" else ""
    }

    /**
     * Returns "" in single-file mode; in main-and-patch mode it is gated by the key and by the
     * main-file delivery check, then joins obbDir with the patch file name.
     */
    fun ObbPatchPath(): String {
        if (isOneObb) {
            Debugger.info(
                "only one obb"
            )
            return ""
        }
        Debugger.info(
            "${context.obbDir.path}/${ObbDownloadHelperForMainAndPatch.INSTANCE.getExpansionPatchApkFileName()}"
        )
        return if (publicKey.isNotEmpty() && ObbDownloadHelperForMainAndPatch.INSTANCE.expansionMainFileDelivered()) "${context.obbDir.path}/${ObbDownloadHelperForMainAndPatch.INSTANCE.getExpansionPatchApkFileName()}" else ""
    }


    /**
     * Returns a flag string, "1" or "". In single-file mode it is "" when the key is empty or the
     * project's title and area match an entry in the list; in main-and-patch mode it is "" only
     * when the key is empty.
     */
    fun crcValue(): String {
        if (isOneObb) {
            val notNeedObbGameInfoList = mutableListOf<GameInfo>(
                GameInfo(Game.XFZ, Area.JA),
                GameInfo(Game.JMFY, Area.TW),
                GameInfo(Game.GTJ, Area.JA)
            )
            // This channel adds one more entry, so the same game in that area is also treated as
            // needing no OBB.
            if ("kr_onestorenn" == proxyPool().projectInfo.channel) {
                notNeedObbGameInfoList.add(GameInfo(Game.GTJ, Area.KR))
            }
            return if (isNotNeedObb(notNeedObbGameInfoList)) {
                ""
            } else {
                "1"
            }
        }
        return if (publicKey.isNotEmpty()) "1" else ""
    }

    /**
     * 是否不需要obb
     * */
    private fun isNotNeedObb(notNeedObbGameInfoList: List<GameInfo>): Boolean {
        // An empty key short-circuits to true, so crcValue yields "" before the list is consulted.
        if (publicKey.isEmpty()) return true
        notNeedObbGameInfoList.forEach {
            // Both appTitle and area must match the same entry, ignoring case; a title match with
            // another area does not count.
            if (projectInfo().appTitle.equals(it.name, true)
                && projectInfo().area.equals(it.area, true)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * toInt() throws NumberFormatException on non-numeric text; this always targets the
     * main-and-patch helper, even in single-file mode.
     */
    fun obbCount(count: String) {
        ObbDownloadHelperForMainAndPatch.INSTANCE.setObbCount(count.toInt())
    }

    fun obbCount(params: Params) {
        // Reads the "obbCount" entry from params and converts it with toInt(), which throws on
        // non-numeric text; like the overload above, it only sets the main-and-patch helper.
        ObbDownloadHelperForMainAndPatch.INSTANCE.setObbCount(params.getString("obbCount").toInt())
    }

    /**
     * Falls back to AppInfoData.getGooglePayKey() when the field is empty, but does not store it,
     * so checkObb still sees an empty key.
     */
    fun publicKey(): String =
        publicKey.takeIf { it.isNotEmpty() } ?: AppInfoData.getGooglePayKey()

    /**
     * Listener for the main-and-patch helper; completion forwards the helper's type, while every
     * other event sends type "1".
     */
    private val mListenerMainAndPath: ObbDownloadHelperForMainAndPatch.ObbDownloadListener =
        object : ObbDownloadHelperForMainAndPatch.ObbDownloadListener {
            // Success is the only event with status "1"; percent and code are both "100" and the
            // sizes are zeroed.
            override fun onDownloadComplete(type: String) {
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "100",
                        status = "1",
                        code = "100",
                        msg = "",
                        type = type
                    )
                )
            }

            override fun onDownloadFailed(state: Int) {
                Debugger.info(
                    "obb current failed state : $state"
                )
                // Known failure states pick a string resource used as a format template with the
                // state number; any other state leaves msg empty.
                val msg =
                    when (state) {
                        16 -> String.format(
                            getStringRes("failed_fetching_url"),
                            state
                        )
                        15 -> String.format(
                            getStringRes("failed_unlicensed"),
                            state
                        )
                        18 -> String.format(
                            getStringRes("failed_cancel"),
                            state
                        )
                        19 -> String.format(
                            getStringRes("failed"),
                            state
                        )
                        else -> ""
                    }

                // percent carries the negated state, so state 16 gives percent "-16" and code
                // "16", which keeps failures apart from the "-100" used for pause and resume.
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "-$state",
                        status = "0",
                        code = "$state",
                        msg = msg,
                        type = "1"
                    )
                )
                // Only failures are sent to the collection component; pause, resume and progress
                // events are not.
                collect(state.toString())
            }

            override fun onDownloadPaused(state: Int) {
                Debugger.info(
                    "obb current paused state : $state"
                )
                // Paused states map to resource templates formatted with the state; unlisted
                // states give an empty message.
                val msg = when (state) {
                    7 -> String.format(
                        getStringRes("paused_by_request"),
                        state
                    )
                    8 -> String.format(
                        getStringRes("paused_wifi_disabled_need_cellular_permission"),
                        state
                    )
                    9 -> String.format(
                        getStringRes("paused_need_cellular_permission"),
                        state
                    )
                    12 -> String.format(
                        getStringRes("paused_roaming"),
                        state
                    )
                    14 -> String.format(
                        getStringRes("paused_sdcard_unavailable"),
                        state
                    )
                    else -> ""
                }
                // Pause and resume both send percent "-100"; only code tells them apart.
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "-100",
                        status = "0",
                        code = "$state",
                        msg = msg,
                        type = "1"
                    )
                )
            }

            override fun onDownloadResume(state: Int) {
                Debugger.info(
                    "obb current resume state : $state"
                )
                // These resume messages are used as-is, not formatted with the state.
                val msg = when (state) {
                    2 -> getStringRes("fetch_url")
                    3 -> getStringRes("connecting")
                    4 -> getStringRes("downloading")
                    else -> ""
                }
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "-100",
                        status = "0",
                        code = "$state",
                        msg = msg,
                        type = "1"
                    )
                )
            }

            // Sizes are divided by 1024 and printed with two decimals in English locale, so the
            // decimal mark is always "."; for example, mOverallTotal 1536 gives "1.50".
            override fun onDownloadProgress(progress: DownloadProgressInfo) {
                callGame(
                    DownloadInfo(
                        totalSize = String.format(Locale.ENGLISH, "%.2f", progress.mOverallTotal / 1024f),
                        currentSize = String.format(Locale.ENGLISH, "%.2f", progress.mOverallProgress / 1024f),
                        speed = Helpers.getSpeedString(progress.mCurrentSpeed),
                        percent = Helpers.getDownloadProgressPercent(
                            progress.mOverallProgress.toLong(),
                            progress.mOverallTotal.toLong()
                        ).run { "%".toRegex().split(this)[0] },
                        status = "0",
                        code = "50",
                        msg = "",
                        type = "1"
                    )
                )
            }
        }

    /**
     * Single-file listener that mirrors the main-and-patch one, with the same state-to-message
     * mapping, but every event sends an empty type.
     */
    private val mListenerOnlyMainObb: ObbDownloadHelperForOnlyMainObb.ObbDownloadListener =
        object : ObbDownloadHelperForOnlyMainObb.ObbDownloadListener {
            override fun onDownloadComplete() {
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "100",
                        status = "1",
                        code = "100",
                        msg = "",
                        type = ""
                    )
                )
            }

            override fun onDownloadFailed(state: Int) {
                Debugger.info(
                    "obb current failed state : $state"
                )
                // Same failure-state mapping as the main-and-patch listener; unlisted states give
                // an empty message.
                val msg =
                    when (state) {
                        16 -> String.format(
                            getStringRes("failed_fetching_url"),
                            state
                        )
                        15 -> String.format(
                            getStringRes("failed_unlicensed"),
                            state
                        )
                        18 -> String.format(
                            getStringRes("failed_cancel"),
                            state
                        )
                        19 -> String.format(
                            getStringRes("failed"),
                            state
                        )
                        else -> ""
                    }
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "-$state",
                        status = "0",
                        code = "$state",
                        msg = msg,
                        type = ""
                    )
                )
                // As in the other listener, only failures are reported to the collection
                // component.
                collect(state.toString())
            }

            override fun onDownloadPaused(state: Int) {
                Debugger.info(
                    "obb current paused state : $state"
                )
                // Same paused-state mapping as the main-and-patch listener, listed in a different
                // order.
                val msg = when (state) {
                    9 -> String.format(
                        getStringRes("paused_need_cellular_permission"),
                        state
                    )
                    14 -> String.format(
                        getStringRes("paused_sdcard_unavailable"),
                        state
                    )
                    7 -> String.format(
                        getStringRes("paused_by_request"),
                        state
                    )
                    8 -> String.format(
                        getStringRes("paused_wifi_disabled_need_cellular_permission"),
                        state
                    )
                    12 -> String.format(
                        getStringRes("paused_roaming"),
                        state
                    )
                    else -> ""
                }
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "-100",
                        status = "0",
                        code = "$state",
                        msg = msg,
                        type = ""
                    )
                )
            }

            override fun onDownloadResume(state: Int) {
                Debugger.info(
                    "obb current resume state : $state"
                )
                // As in the other listener, resume messages are used without formatting.
                val msg = when (state) {
                    2 -> getStringRes("fetch_url")
                    3 -> getStringRes("connecting")
                    4 -> getStringRes("downloading")
                    else -> ""
                }
                callGame(
                    DownloadInfo(
                        totalSize = "0",
                        currentSize = "0",
                        speed = "0",
                        percent = "-100",
                        status = "0",
                        code = "$state",
                        msg = msg,
                        type = ""
                    )
                )
            }

            // Same size formatting and percent trimming as the main-and-patch progress handler.
            override fun onDownloadProgress(progress: DownloadProgressInfo) {
                callGame(
                    DownloadInfo(
                        totalSize = String.format(Locale.ENGLISH, "%.2f", progress.mOverallTotal / 1024f),
                        currentSize = String.format(Locale.ENGLISH, "%.2f", progress.mOverallProgress / 1024f),
                        speed = Helpers.getSpeedString(progress.mCurrentSpeed),
                        percent = Helpers.getDownloadProgressPercent(
                            progress.mOverallProgress.toLong(),
                            progress.mOverallTotal.toLong()
                        ).run { "%".toRegex().split(this)[0] },
                        status = "0",
                        code = "50",
                        msg = "",
                        type = ""
                    )
                )
            }
        }

    /**
     * Every field is a string because the values go into JSON and into a reflective call declared
     * with String parameters only.
     */
    private class DownloadInfo constructor(
        val totalSize: String,
        val currentSize: String,
        val speed: String, // 下载的速度
        val percent: String, // 下载的进度
        val status: String, // 下载状态，1为下载成功，0为其他
        val code: String, // 状态码
        val msg: String, // 结束的消息
        val type: String
    )

    /**
     * Wraps the fields in an envelope whose outer code is always "100"; msg sits in the envelope
     * rather than in obj, and type reaches only the JSON event, not the reflective call.
     */
    private fun callGame(info: DownloadInfo) {
        val callbackData = JSONObject()
        val data = JSONObject().apply {
            put("totalSize", info.totalSize)
            put("currentSize", info.currentSize)
            put("speed", info.speed)
            put("percent", info.percent)
            put("status", info.status)
            put("code", info.code)
            put("type", info.type)
        }
        callbackData.apply {
            put("code", "100")
            put("msg", info.msg)
            put("obj", data)
        }
        /**
         * Each call fetches gameProxyTool() again and is skipped when it returns null.
         */
        val callObbEvent = gameProxyTool()?.createEvent("doCheckObb", callbackData)
        gameProxyTool()?.callUnity("$callObbEvent")

        //反射调用引擎的java接口，所以入参均必须为String
        gameProxyTool()?.onProxyToEngine(
            "org.zaltador.publish.BJMPublishOBBHelper",
            "onOBBDownloadProgress",
            arrayOf(
                String::class,
                String::class,
                String::class,
                String::class,
                String::class
            ),
            info.totalSize,
            info.currentSize,
            info.speed,
            info.percent,
            info.msg
        )
    }

    /**
     * Builds a CollectInfo with the state as errorCode and passes it to the registered collection
     * component, if there is one.
     */
    private fun collect(code: String) {
        try {
            val collectInfo = CollectInfo()
            collectInfo.errorCode = code
            // Looks the component up by the protocol's canonical name, using "" if that is null,
            // and calls networkError only when the result implements CollectionProtocol.
            ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "")?.let { component ->
                if (component is CollectionProtocol) {
                    component.networkError(collectInfo)
                }
            }
        } catch (e: java.lang.Exception) {
            // Exceptions are printed and swallowed, so a reporting failure never interrupts the
            // listener callback that called collect.
            e.printStackTrace()
        }
    }

    /**
     * One entry of the list checked in isNotNeedObb; both fields are compared with the project's
     * title and area, ignoring case.
     */
    private class GameInfo(val name: String, val area: String)
}
