/*
 * Decides whether push reports and token binds should run, using values stored in the app's
 * package-named SharedPreferences file. Every timestamp is the current day of the year, an Int, so
 * intervals are measured in whole days. A stored time of -1 means none has been recorded. Per-type
 * keys are built by appending the suffix constants to the push type, and clearLocalPushMessage
 * resets them so the next bind check passes. When a call would normally be skipped, a true
 * pre-release flag from ProxyPool still allows it. A one-second in-memory flag separately
 * throttles click handling.
 */
package com.bravivia.push.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils

import com.dratetor.router.pool.ProxyPool

import java.util.Calendar
import java.util.HashMap

object PushReportUtil {

    private val PUSH_TOKEN = "_token"
    private val PUSH_LANGUAGE = "_language"
    private val PUSH_TIME = "_PUSH_TIME"
    /**
     * Shared by every caller of clickEventDelay. It is read and written under the object's
     * monitor, while the delayed reset that clears it runs on the Handler's thread.
     */
    private var clickEventDelay = false

    /**
     * 根据保存的配置，获取是否要执行当前事件(指定时间内只允许执行一次)
     * @param conditionDays 时间的间隔
     * @param key 保存的标志
     */
    fun reportConditionBySomeDay(context: Context, conditionDays: Int, key: String): Boolean {
        var preStatus = true
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val localTime = getLocalTime(sp, key)
            // The first call for a key records today and returns true, so the event is allowed
            // right away.
            if (localTime == -1) {
                writeReportConditionToLocal(context, key, getNowTime())
            } else {
                // Example with conditionDays 1: stored day 100 and today 101 gives a difference of
                // 1, so today is stored and true is returned. If today is also 100, the result
                // depends on the pre-release flag.
                if (Math.abs(getNowTime() - localTime) >= conditionDays) {
                    writeReportConditionToLocal(context, key, getNowTime())
                } else {
                    // 根据预发布环境获取是否上报，预发布环境则上报数据
                    preStatus = getPreEvnStates()
                    PushLog.i("PreEvnStates:$preStatus")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Get push report condition exception")
            // After a failure, today is still written and preStatus stays true, so the event is
            // allowed and the next check starts counting from today.
            writeReportConditionToLocal(context, key, getNowTime())
        }

        return preStatus
    }

    /**
     * 根据保存的配置，判断今天是否上报
     * @param key 保存的标志
     */
    fun reportConditionByDay(context: Context, key: String): Boolean {
        return reportConditionBySomeDay(context, 1, key)
    }

    /**
     * 根据token、语言是否改变，以及缓存的时间是否过期（离上次超过20天）
     * 来决定是否执行绑定token的操作
     * @param type FCM fcm
     * @param token 推送token
     */
    fun reportConditionTokenBind(context: Context, type: String, token: String): Boolean {
        var preStatus = true
        try {
            val language = PushTools.language
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val localToken = sp.getString(type + PUSH_TOKEN, "")
            val localLanguage = sp.getString(type + PUSH_LANGUAGE, "")
            val localTime = getLocalTime(sp, type + PUSH_TIME)
            PushLog.i("localToken = $localToken")
            PushLog.i("token = $token")
            PushLog.i("localLanguage = $localLanguage")
            PushLog.i("language = $language")
            PushLog.i("localTime = $localTime")
            PushLog.i("nowTime = " + getNowTime())
            // Binding is skipped only when all of these hold: the stored token and language are
            // non-empty and equal to the current ones, and the stored day is within 20 days. For
            // example, stored day 40 and today 55 differ by 15, so the bind is skipped unless the
            // pre-release flag is set.
            if (!TextUtils.isEmpty(localToken) && !TextUtils.isEmpty(localLanguage) && localTime != -1 &&
                localToken == token && localLanguage == language && Math.abs(getNowTime() - localTime) <= 20) {
                // 根据预发布环境获取是否上报，预发布环境则上报数据
                preStatus = getPreEvnStates()
                PushLog.i("PreEvnStates:$preStatus")
            } else {
                val paramsMap = HashMap<String, Any>()
                paramsMap[type + PUSH_TOKEN] = token
                paramsMap[type + PUSH_LANGUAGE] = language ?: ""
                paramsMap[type + PUSH_TIME] = getNowTime()
                // Token, language and day are written together in one commit, so the next check
                // compares against a complete set.
                wirteReportConditionToLocal(context, paramsMap)
            }
        } catch (e: Exception) {
            // On an exception nothing is written and true is returned, so the bind goes ahead.
            e.printStackTrace()
            PushLog.i("Get report condition token and mac bind exception")
        }

        return preStatus
    }

    /**
     * 是否第一次绑定token
     * 若是，则返回TRUE
     * @param type FCM
     */
    fun isFirstBindToken(context: Context, type: String): Boolean {
        var empty = true
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val localToken = sp.getString(type + PUSH_TOKEN, "")
            empty = TextUtils.isEmpty(localToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return empty
    }

    /**
     * 点击事件延迟
     */
    @Synchronized
    fun clickEventDelay(): Boolean {
        // Only the first call in any one-second window returns true; later calls return false
        // until the delayed reset runs. Handler() binds to the calling thread's Looper, so this
        // must run on a thread that has one.
        if (!clickEventDelay) {
            clickEventDelay = true
            Handler().postDelayed({
                clickEventDelay = false
            }, 1000)
            return true
        }
        return false
    }

    /**
     * 清除标志
     */
    fun clearLocalPushMessage(context: Context, type: String) {
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString(type + PUSH_TOKEN, "")
            editor.putString(type + PUSH_LANGUAGE, "")
            // Setting -1 makes getLocalTime report "no record" and empties the token, so the next
            // reportConditionTokenBind call binds again and isFirstBindToken returns true.
            editor.putInt(type + PUSH_TIME, -1)
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Clear push data exception")
        }
    }

    /**
     * 写入本地
     */
    private fun writeReportConditionToLocal(context: Context, key: String, value: Int) {
        val addPvMap = HashMap<String, Any>()
        addPvMap[key] = value
        wirteReportConditionToLocal(context, addPvMap)
    }

    /**
     * Only String, Int and Long values are written; values of any other type are silently dropped.
     * All keys are applied in one synchronous commit.
     */
    private fun wirteReportConditionToLocal(context: Context, paramsMap: Map<String, Any>) {
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val editor = sp.edit()
            val keys = paramsMap.keys
            for (key in keys) {
                val value = paramsMap[key]
                if (value is String) {
                    editor.putString(key.toString(), value.toString())
                } else if (value is Int) {
                    editor.putInt(key.toString(), value.toInt())
                } else if (value is Long) {
                    editor.putLong(key.toString(), value.toLong())
                }
            }
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.d("Write report condition exception")
        }
    }

    /**
     * 取天数
     */
    private fun getLocalTime(sp: SharedPreferences, key: String): Int {
        var localTime = -1
        try {
            // getInt throws if the key holds a value of another type. The catch then overwrites
            // the key with -1 and returns -1, which callers treat as no record.
            localTime = sp.getInt(key, -1)
        } catch (e: Exception) {
            PushLog.d("LocalTime is not Int")
            val editor = sp.edit()
            editor.putInt(key, -1)
            editor.commit()
        }

        return localTime
    }

    /**
     * 取天数
     */
    private fun getNowTime(): Int {
        // Day of the year runs from 1 to 366 in the device's current calendar and time zone.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 获取是否为预发布环境，预发布环境则上报数据
     * @return true 预发布环境
     */
    fun getPreEvnStates(): Boolean {
        val preStatus = ProxyPool.getInstance().isPreStatus
        return preStatus
    }
}
