/*
 * Drives the expansion-file downloader through one shared instance. init must run first, because
 * it stores the context and the app's version code that every file-name check uses.
 * downloadExpansionFiles records the listener, then either reports success at once or creates the
 * client stub, starts ObbDownloaderService if required and connects. The stub's callbacks then
 * arrive here and are forwarded to the listener.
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

/**
 * Singleton for a game with a main expansion file and, when obbCount is 2, a patch file: finds the newest of each
 * within BASIC_RANGE versions below the app's, or downloads them, and forwards downloader callbacks to one listener.
 */
class ObbDownloadHelperForMainAndPatch private constructor() : IDownloaderClient {
    private var mDownloaderClientStub: IStub? = null
    private var mRemoteService: IDownloaderService? = null
    /**
     * Both are lateinit, so any method that reads them before init or downloadExpansionFiles
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var mListener: ObbDownloadListener
    /**
     * Guards connect and disconnect, so a repeated call in the same state does nothing.
     */
    private var mIsConnected = false
    private var appVersion = 0
    private var obbCount = 2
    private val BASIC_RANGE = 100
    private val FAILD = 99

    companion object {
        val INSTANCE: ObbDownloadHelperForMainAndPatch
                by lazy { ObbDownloadHelperForMainAndPatch() }
    }

    fun init(context: Context) {
        mContext = context
        // A missing or non-numeric version code leaves appVersion at 0, so the file scan covers 0
        // down to -100.
        appVersion = ToolHelper.appTool()?.getAppVersionCode()?.toIntOrNull() ?: 0
    }

    /** How many expansion files the game has: 1 the main only, 2 main and patch. */
    fun setObbCount(count: Int) {
        obbCount = count
    }

    fun downloadExpansionFiles(activity: Activity, listener: ObbDownloadListener) {
        mListener = listener
        // When the files are already present the downloader is never started, and the listener
        // hears onDownloadComplete before this method returns.
        if (expansionFilesDelivered()) {
            downloadSuccess()
            return
        }
        try {
            mDownloaderClientStub =
                DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService::class.java)
            // Tapping the download notification reopens the calling activity's own class as a
            // launcher entry.
            val notifyIntent = Intent(activity, Class.forName(activity.componentName.className)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            val pendingIntent = PendingIntent.getActivity(
                activity, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            DownloaderClientMarshaller.startDownloadServiceIfRequired(
                activity, pendingIntent, ObbDownloaderService::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // The listener gets state 99; if the stub was never created, the connect below does
            // nothing.
            downloadFailed(FAILD)
        }
        connect()
    }

    fun expansionMainFileDelivered(): Boolean = deliveredVersion(true) != null

    fun expansionPatchFileDelivered(): Boolean = deliveredVersion(false) != null

    /** The main file, and the patch when the game has two files. */
    fun expansionFilesDelivered(): Boolean =
        expansionMainFileDelivered() && (obbCount < 2 || expansionPatchFileDelivered())

    /** The delivered main file's name, or the name a download gives it (the app's version). */
    fun getExpansionMainApkFileName(): String =
        Helpers.getExpansionAPKFileName(mContext, true, deliveredVersion(true) ?: appVersion)

    fun getExpansionPatchApkFileName(): String =
        Helpers.getExpansionAPKFileName(mContext, false, deliveredVersion(false) ?: appVersion)

    /** The newest version, from the app's down BASIC_RANGE, whose file of that kind exists. */
    private fun deliveredVersion(isMain: Boolean): Int? =
        (appVersion downTo appVersion - BASIC_RANGE).firstOrNull {
            // Checks at most 101 versions, e.g. app version 250 tries 250 down to 150 and stops at
            // the first file found, so a file of version 120 is never found.
            XApkFileUtil.doesFileExist(mContext, Helpers.getExpansionAPKFileName(mContext, isMain, it), false)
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
     * Disconnects before telling the listener, so a listener that starts a new download finds
     * mIsConnected false.
     */
    private fun downloadSuccess() {
        disconnect()
        mListener.onDownloadComplete(deliveredType())
    }

    /** How many files are in place: "1" the main, "2" main and patch. */
    private fun deliveredType() = if (expansionPatchFileDelivered()) "2" else "1"

    private fun downloadFailed(state: Int) {
        disconnect()
        mListener.onDownloadFailed(state)
    }

    override fun onServiceConnected(m: Messenger) {
        // Wraps the service's messenger in a proxy and gives the service the stub's messenger, so
        // state and progress updates reach this object.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m)
        mDownloaderClientStub?.let { mRemoteService?.onClientUpdated(it.getMessenger()) }
    }

    override fun onDownloadStateChanged(newState: Int) {
        when (newState) {
            // State numbers outside 1 to 19 are ignored; 5 reports through deliveredType, so the
            // listener gets "2" only when a patch file is found on disk.
            1, 2, 3, 4 -> mListener.onDownloadResume(newState)
            5 -> mListener.onDownloadComplete(deliveredType())
            6, 7, 8, 9, 10, 11, 12, 13, 14 -> mListener.onDownloadPaused(newState)
            15, 16, 17, 18, 19 -> mListener.onDownloadFailed(newState)
        }
    }

    override fun onDownloadProgress(progress: DownloadProgressInfo) {
        mListener.onDownloadProgress(progress)
    }

    /**
     * The state numbers passed are the downloader's own, or 99 from a start that failed.
     */
    interface ObbDownloadListener {
        fun onDownloadProgress(progress: DownloadProgressInfo)
        fun onDownloadResume(state: Int)
        fun onDownloadPaused(state: Int)
        fun onDownloadComplete(type: String)
        fun onDownloadFailed(state: Int)
    }
}
