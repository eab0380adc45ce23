/*
 * Finds a main expansion (OBB) file on the device and, when none is present, starts the Play
 * downloader service and relays its callbacks to an ObbDownloadListener. Call init first: it sets
 * the context and checks the file type and version saved in preferences, first against the app
 * version and then against the saved version. If neither file exists, it clears the saved values
 * and builds a list of candidate versions. downloadExpansionFiles then scans those candidates, or
 * creates the client stub, starts the service and connects. A found file is cached in
 * mCurrentXApkFile and saved, so later calls skip the disk scan.
 */
package sdk.proxy.component.helper

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Messenger

import com.google.android.vending.expansion.downloader.DownloadProgressInfo
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller
import com.google.android.vending.expansion.downloader.Helpers
import com.google.android.vending.expansion.downloader.IDownloaderClient
import com.google.android.vending.expansion.downloader.IDownloaderService
import com.google.android.vending.expansion.downloader.IStub
import com.dratetor.router.helper.ToolHelper

import sdk.proxy.component.ObbDownloaderService

class ObbDownloadHelperForOnlyMainObb private constructor() : IDownloaderClient {
    /**
     * Filled only by init, newest first, and scanned in that order by expansionFilesDelivered; it
     * stays empty when init returns early on a saved match.
     */
    private val xApks = ArrayList<XApkFile>()
    private var mDownloaderClientStub: IStub? = null
    private var mRemoteService: IDownloaderService? = null
    /**
     * Set by init; calling other methods before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var mListener: ObbDownloadListener
    /**
     * Once non-null, expansionFilesDelivered returns true without touching the disk again.
     */
    private var mCurrentXApkFile: XApkFile? = null
    /**
     * Keeps the stub's connect and disconnect from being called twice in a row.
     */
    private var mIsConnected = false
    private val BASIC_RANGE = 100
    private val FAILD = 99
    private val OBB_TYPE = "dratetor_obb_type"
    private val OBB_VERSION = "dratetor_obb_version"

    companion object {
        val INSTANCE: ObbDownloadHelperForOnlyMainObb
                by lazy { ObbDownloadHelperForOnlyMainObb() }
    }

    fun init(context: Context) {
        // With no version available this is 0, so the candidates run from 0 down to -100.
        var appVersion = ToolHelper.appTool()?.getAppVersionCode()?.toInt() ?: 0
        mContext = context

        val xApkTypeSp = ToolHelper.spTool()?.getString(OBB_TYPE) ?: ""
        val xApkVersionSp = ToolHelper.spTool()?.getString(OBB_VERSION) ?: "0"
        // An empty saved type means nothing was saved, so the code goes straight to building
        // candidates.
        if (xApkTypeSp.isNotEmpty()) {
            mCurrentXApkFile = XApkFile(xApkTypeSp == "main", appVersion)
            if (checkExpansionFile(mCurrentXApkFile!!)) {
                return
            } else {
                mCurrentXApkFile = XApkFile(xApkTypeSp == "main", xApkVersionSp.toInt())
                if (checkExpansionFile(mCurrentXApkFile!!)) {
                    return
                }
                // Neither version matched, so the saved choice is forgotten and not retried on the
                // next launch.
                mCurrentXApkFile = null
                ToolHelper.spTool()?.setString(OBB_TYPE, "")
                ToolHelper.spTool()?.setString(OBB_VERSION, "")
            }
        }

        // Candidates from the current version downwards, newest first
        for (i in appVersion downTo appVersion - BASIC_RANGE) {
            // For example, appVersion 120 yields 101 main-file candidates, 120 down to 20
            // inclusive.
            xApks.add(XApkFile(true, i))
        }
    }

    fun downloadExpansionFiles(activity: Activity, listener: ObbDownloadListener) {
        mListener = listener
        // A file is already present, so the listener hears completion at once and no service is
        // started.
        if (expansionFilesDelivered()) {
            downloadSuccess()
            return
        }
        // Build an Intent to start this activity from the Notification
        try {
            mDownloaderClientStub =
                    DownloaderClientMarshaller.CreateStub(
                        this@ObbDownloadHelperForOnlyMainObb,
                        ObbDownloaderService::class.java
                    )
            // The notification's intent targets the calling activity's class, so tapping it
            // relaunches that activity.
            Class.forName(activity.componentName.className).let {
                val notifyIntent = Intent(activity, it).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                }
                val pendingIntent = PendingIntent.getActivity(
                    activity, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                //begin download xapk
                DownloaderClientMarshaller.startDownloadServiceIfRequired(
                    activity, pendingIntent,
                    ObbDownloaderService::class.java
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            downloadFailed(FAILD)
        }

        // This still runs after a failure; it does nothing if the stub was never created.
        connect()
    }

    fun expansionFilesDelivered(): Boolean {
        if (mCurrentXApkFile != null) {
            return true
        }
        for (xf in xApks) {
            val fileName = Helpers.getExpansionAPKFileName(mContext, xf.isMain, xf.fileVersion)
            if (XApkFileUtil.doesFileExist(mContext, fileName, false)) {
                // This does nothing unless downloadExpansionFiles has already created the stub.
                connect()
                mCurrentXApkFile = xf
                // Saved so that init can check this exact file directly on the next launch.
                ToolHelper.spTool()?.setString(
                    OBB_TYPE, if (mCurrentXApkFile!!.isMain) "main" else "patch"
                )
                ToolHelper.spTool()?.setString(OBB_VERSION, mCurrentXApkFile!!.fileVersion.toString())
                return true
            }
        }
        return false
    }

    fun getExpansionAPKFileName(): String {
        // This may trigger a disk scan, and it returns "" when no file is found.
        if (mCurrentXApkFile == null && !expansionFilesDelivered()) {
            return ""
        }
        // The name is always built as a main file, with only the version taken from the cached
        // entry.
        return Helpers.getExpansionAPKFileName(mContext, true, mCurrentXApkFile!!.fileVersion)
    }

    fun connect() {
        mDownloaderClientStub?.apply {
            if (!mIsConnected) {
                mIsConnected = true
                connect(mContext)
            }
        }
    }

    fun disconnect() {
        mDownloaderClientStub?.apply {
            if (mIsConnected) {
                mIsConnected = false
                disconnect(mContext)
            }
        }
    }

    /**
     * Only the candidates are cleared; a cached mCurrentXApkFile still counts as delivered.
     */
    fun reset() {
        xApks.clear()
    }

    private fun downloadSuccess() {
        disconnect()
        mListener.onDownloadComplete()
    }

    private fun downloadFailed(state: Int) {
        disconnect()
        mListener.onDownloadFailed(state)
    }

    fun checkExpansionFile(xF: XApkFile): Boolean {
        val fileName = Helpers.getExpansionAPKFileName(mContext, xF.isMain, xF.fileVersion)
        // Passing false means the file is never deleted by this check.
        return XApkFileUtil.doesFileExist(mContext, fileName, false)
    }

    override fun onServiceConnected(m: Messenger) {
        // Wraps the service messenger, then hands the service the stub's messenger so updates can
        // flow back here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m)
        mDownloaderClientStub?.let { mRemoteService?.onClientUpdated(it.getMessenger()) }
    }

    override fun onDownloadStateChanged(newState: Int) {
        // Downloader state codes grouped into resume / complete / paused / failed
        when (newState) {
            // Codes outside 1–19 are ignored; unlike downloadSuccess, code 5 does not disconnect.
            1, 2, 3, 4 -> {
                mListener.onDownloadResume(newState)
            }
            5 -> {
                mListener.onDownloadComplete()
            }
            6, 7, 8, 9, 10, 11, 12, 13, 14 -> {
                mListener.onDownloadPaused(newState)
            }
            15, 16, 17, 18, 19 -> {
                mListener.onDownloadFailed(newState)
            }
        }
    }

    override fun onDownloadProgress(progress: DownloadProgressInfo) {
        mListener.onDownloadProgress(progress)
    }

    interface ObbDownloadListener {
        fun onDownloadProgress(progress: DownloadProgressInfo)
        fun onDownloadResume(state: Int)
        fun onDownloadPaused(state: Int)
        fun onDownloadComplete()
        fun onDownloadFailed(state: Int)
    }

    /**
     * As an inner class, each instance keeps a reference to the helper singleton.
     */
    inner class XApkFile(val isMain: Boolean, val fileVersion: Int)
}
