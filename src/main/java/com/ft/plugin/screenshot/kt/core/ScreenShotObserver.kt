/*
 * Watches the external MediaStore images table and decides whether a newly added image is a
 * screenshot. A change runs on a dedicated HandlerThread. It is debounced to once per 3 seconds
 * and then spawns a ScheduleTask on ScheduledExecutorManager. Each run of that task reads the
 * newest image row and checks it for age, size against the screen and a path keyword, then removes
 * duplicates against recently reported paths. The task reports a success once, or reports a
 * failure after 5 failed runs. register must come before any events, and it sets the start
 * timestamp and screen size that the checks compare against. unregister stops the observer, quits
 * the thread and cancels pending tasks through mScheduleTasks, which is guarded by its own
 * monitor.
 */
package com.ft.plugin.screenshot.kt.core

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.view.Display
import android.view.WindowManager
import com.dratetor.router.internal.Debugger
import java.io.File
import kotlin.math.max

class ScreenShotObserver(
    context: Context,
    val listener: OnScreenShotListener
) {
    private val TAG = "ScreenShotObserver"

    /**
     * Non-null exactly while registered; register and unregister use it as their guard.
     */
    private var mExternalObserver: MediaContentObserver? = null
    private var mHandlerThread: HandlerThread? = null
    /**
     * A task only does work while it is in this list, so clearing the list stops tasks that are
     * already queued.
     */
    private val mScheduleTasks: MutableList<ScheduleTask> = ArrayList()
    /**
     * Recently reported image paths, capped at 20 entries by checkCallback.
     */
    private val sHasCallbackPaths: MutableList<String?> = ArrayList()

    /**
     * Real pixel size, computed at register; a screenshot's dimensions must fit inside it in
     * either orientation.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Images whose datetaken is earlier than this are never treated as screenshots.
     */
    private var startListenerTimestamp: Long = 0
    private val contentResolver: ContentResolver

    var context: Context = context

    init {
        // The given context is replaced by its application context, which is then used for the
        // content resolver and the window service.
        this.context = context.applicationContext
        contentResolver = this.context.contentResolver
    }

    fun register() {

        if (mExternalObserver != null) {
            return
        }

        // Observer callbacks are delivered on this thread's looper rather than the main thread.
        val handlerThread = HandlerThread("screenShot")
        mHandlerThread = handlerThread
        handlerThread.start()
        val handler = Handler(handlerThread.looper)

        //注册监听
        mExternalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
        // Descendant URIs also trigger notifications, but only on API 29 and above.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            Build.VERSION.SDK_INT >= 29,
            mExternalObserver!!
        )

        startListenerTimestamp = System.currentTimeMillis()
        getScreenRawSize()
        Debugger.info("screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
    }

    /**
     * The observer is removed first so no new tasks appear; then pending tasks are cancelled under
     * the list lock and the duplicate history is reset.
     */
    fun unregister() {
        mExternalObserver?.let {
            contentResolver.unregisterContentObserver(it)
            mExternalObserver = null
        }
        mHandlerThread?.quit()
        mHandlerThread = null
        synchronized(mScheduleTasks) {
            mScheduleTasks.forEach { ScheduledExecutorManager.instance.cancelSchedule(it) }
            mScheduleTasks.clear()
        }

        sHasCallbackPaths.clear()
    }

    /**
     * getRealSize follows the current orientation, but the mode's physical size may not. Example:
     * real size 2400x1080 with physical 1080x2400 matches neither "both landscape" nor "both
     * portrait", so the physical values are swapped to 2400x1080; the max per axis then gives
     * 2400x1080.
     */
    private fun getScreenRawSize() {
        // 获取屏幕真实的分辨率
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay: Display = windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        screenWidth = point.x
        screenHeight = point.y
        val mode: Display.Mode = defaultDisplay.mode
        var physicalHeight = mode.physicalHeight
        var physicalWidth = mode.physicalWidth

        // 物理分辨率与当前方向不一致时交换宽高
        if (!(screenWidth * 1.0 / screenHeight >= 1
                    && physicalWidth * 1.0 / physicalHeight >= 1)
            && !(screenHeight * 1.0 / screenWidth >= 1
                    && physicalHeight * 1.0 / physicalWidth >= 1)
        ) {
            physicalHeight = mode.physicalWidth
            physicalWidth = mode.physicalHeight
        }

        screenWidth = max(screenWidth, physicalWidth)
        screenHeight = max(screenHeight, physicalHeight)
    }

    fun onResume() {
        mExternalObserver?.pause = false
    }

    fun onPause() {
        mExternalObserver?.pause = true
    }


    private fun handleMediaContentChange(contentUri: Uri): Result {
        // Rows are ordered newest first, so only the first row is examined; the upper bound of now
        // plus 10 minutes still allows timestamps slightly in the future.
        val cursor: Cursor = contentResolver.query(
            contentUri,
            MEDIA_PROJECTIONS, "datetaken<=?",
            arrayOf((System.currentTimeMillis() + 10 * 60 * 1000).toString()), "datetaken desc"
        ) ?: return Result(false, "cursor is null", false)

        return cursor.use {
            var imagePath: String? = ""
            var dateTaken = 0L
            var width = 0
            var height = 0

            // If reading the columns throws, the defaults (empty path, zero time and size) still
            // go to handleMediaRowData, and checkScreenShot rejects the empty path.
            try {
                // 获取各列的索引
                if (it.moveToFirst()) {
                    val COLUMN_INDEX_DATA = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val COLUMN_INDEX_DATE_TAKEN = it.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                    val Q_COLUMN_INDEX_WIDTH = it.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                    val Q_COLUMN_INDEX_HEIGHT = it.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)

                    imagePath = it.getString(COLUMN_INDEX_DATA)
                    dateTaken = it.getLong(COLUMN_INDEX_DATE_TAKEN)
                    width = it.getInt(Q_COLUMN_INDEX_WIDTH)
                    height = it.getInt(Q_COLUMN_INDEX_HEIGHT)
                } else {
                    Debugger.info("cursor has no imagePath", TAG)
                    // 如果没有数据，忽略这次变化
                    return@use Result(false, "cursor has no imagePath", false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Debugger.info("receive image: $imagePath", TAG)
            return@use handleMediaRowData(imagePath, dateTaken, width, height)
        }
    }


    /**
     * Checks that only apply after checkScreenShot passes: the file must exist, and the path must
     * not already have been reported.
     */
    private fun handleMediaRowData(imagePath: String?, dateTaken: Long, width: Int, height: Int): Result {
        val result = checkScreenShot(imagePath, dateTaken, width, height)
        if (result.success) {
            if (!File(imagePath).exists()) {
                //图片文件不存在
                return Result(false, "the lastest image don't exist", true)
            } else if (checkCallback(imagePath)) {
                //已经回调
                return Result(true, true)
            }
        }
        return result
    }


    /**
     * A new path is recorded as a side effect, so the first success for a path returns false and
     * is reported. At 20 entries the oldest is dropped first, so the 21st distinct path evicts the
     * 1st.
     */
    private fun checkCallback(imagePath: String?): Boolean {
        if (sHasCallbackPaths.contains(imagePath)) {
            Debugger.info("checkCallback has callback", TAG)
            return true
        }
        // 大概缓存 20 条记录
        if (sHasCallbackPaths.size >= 20) {
            sHasCallbackPaths.removeAt(0)
        }
        sHasCallbackPaths.add(imagePath)
        return false
    }


    /**
     * Checks run in order: non-empty path; taken after register and at most 15 s ago (now minus
     * dateTaken = 16000 fails); fits the screen in either orientation (1080x2400 passes on a
     * 2400x1080 screen through the second test); path contains a keyword, ignoring case.
     */
    private fun checkScreenShot(imagePath: String?, dateTaken: Long, width: Int, height: Int): Result {
        if (imagePath.isNullOrEmpty()) {
            return Result(false, "the lastest image's path is null", true)
        }

        val currentTimestamp = System.currentTimeMillis()
        val result = dateTaken < this.startListenerTimestamp
        if (result ||
            currentTimestamp - dateTaken > 15 * 1000
        ) {
            Debugger.info("time is not match, dateTaken < startListenerTimestamp = $result, System.currentTimeMillis() - dateTaken = ${currentTimestamp - dateTaken}" , TAG)
            return Result(false, "the lastest image's time is not match", true)
        }

        if (width <= screenWidth && height <= screenHeight
            || height <= screenWidth && width <= screenHeight
        ) {
            // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
            for (keyWork in SCREEN_SHOT_KEYWORDS) {
                if (imagePath.contains(keyWork, true)) {
                    return Result(true, imagePath)
                }
            }

            Debugger.info("keywork not match" , TAG)
            return Result(false, "the lastest image don't contain keyword", true)


        } else {
            Debugger.info("size not match, screenWidth = $screenWidth, screenHeight = $screenHeight" , TAG)
            return Result(false, "the lastest image's size is not match", true)
        }

    }

    /**
     * A change within 3000 ms of the previous one is dropped and restarts the window. For changes
     * at 0, 2000 and 4000 ms, only the first is handled because each gap is under 3000 ms.
     */
    private inner class MediaContentObserver(val contentUri: Uri, handler: Handler) : ContentObserver(handler) {

        private var preChangeTime: Long = 0
        /**
         * Set by onPause and onResume; tasks that are already scheduled keep running while paused.
         */
        var pause = false

        override fun onChange(selfChange: Boolean) {
            Debugger.info("MediaContentObserver onChange $preChangeTime", TAG)

            val time = System.currentTimeMillis()
            val diff = time - preChangeTime
            if (diff < 3000) {
                preChangeTime = time
                return
            }
            preChangeTime = time

            if (pause) {
                Debugger.info("current observer is pause", TAG)
            } else {
                val task = ScheduleTask(contentUri)
                // The task is added to the list before it is scheduled, so its first run passes
                // the membership check in run.
                synchronized(mScheduleTasks) { mScheduleTasks.add(task) }
                ScheduledExecutorManager
                    .instance
                    .schedule(
                        task,
                        1000, 2000
                    )
            }
        }
    }

    /**
     * Re-queries MediaStore on each run. On success it notifies the listener unless the path was
     * already reported, then removes and cancels itself. Failures are counted per task, and the
     * fifth failure reports the last message and stops the task.
     */
    private inner class ScheduleTask(val contentUri: Uri) : Runnable {
        private var count = 0
        override fun run() {
            // Exits early once unregister has cleared the list, even if this run was already
            // queued.
            if (synchronized(mScheduleTasks) { !mScheduleTasks.contains(this) }) return
            val result = handleMediaContentChange(contentUri)
            if (result.success) {
                if (!result.hasCallback) {
                    listener.onScreenShot(result.imagePath)
                }
                synchronized(mScheduleTasks) { mScheduleTasks.remove(this) }
                ScheduledExecutorManager.instance.cancelSchedule(this)
            } else {
                if (++count == 5) {
                    listener.onReceiveScreenShotFailure(result.msg)
                    synchronized(mScheduleTasks) { mScheduleTasks.remove(this) }
                    ScheduledExecutorManager.instance.cancelSchedule(this)
                }
            }
        }


    }
}
