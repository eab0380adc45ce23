/*
 * Builds the values a push client needs from the router's shared pools: push server base URLs,
 * signed request parameter maps for token registration and device deletion, and the notification
 * permission state. The url and hostList getters take their scheme from the private suffix getter
 * and their path from apptitle. Each call reads project info and the component pool again, and
 * nothing is cached. Several members catch exceptions and return an empty string, an empty list, a
 * partial map or false, but deleteDeviceParams, language and openApplicationSetting do not catch.
 */
package com.bravivia.push.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

import java.util.ArrayList
import java.util.HashMap

object PushTools {

    val language: String?
        get() = ProxyPool.getInstance().currentLanguageName

    val apptitle: String
        get() {
            // If reading project info fails, the title stays empty, so url and hostList then build
            // paths ending in "/npush//".
            var gameTitle = ""
            try {
                gameTitle =
                    ProxyPool.getInstance().projectInfo.appTitle + ProxyPool.getInstance().projectInfo.extraSign
            } catch (error: Exception) {
                error.printStackTrace()
                PushLog.d("Get Game Title exception")
            }

            return gameTitle
        }

    val url: String
        get() {
            var url = ""
            try {
                val urlComponent = ComponentPool.getInstance()
                    .getComponent(UniversalComponentProtocol::class.java.getCanonicalName()) as UniversalComponentProtocol
                val domainList = urlComponent.newPushDomain
                val domains = domainList.split("`")
                //默认采用第一个
                url = String.format(
                    "%s://%s/npush/%s/",
                    suffix,
                    domains[0],
                    apptitle
                )
            } catch (exception: Exception) {
                exception.printStackTrace()
                PushLog.d("Get domain exception")
            }

            return url
        }

    val hostList: List<String>
        get() {
            val hostList = ArrayList<String>()

            try {
                val urlComponent = ComponentPool.getInstance()
                    .getComponent(UniversalComponentProtocol::class.java.getCanonicalName()) as UniversalComponentProtocol
                val domainList = urlComponent.newPushDomain
                val domains = domainList.split("`")
                val scheme = suffix
                val title = apptitle
                // Each host becomes its own base URL, in the order it appears in the list. With
                // "a.com`b.com", the list gets two entries.
                for (i in domains.indices) {
                    val host = String.format(
                        "%s://%s/npush/%s/",
                        scheme,
                        domains[i],
                        title
                    )
                    hostList.add(host)
                }
            } catch (error: NotFoundComponentException) {
                // Only a missing component is caught here. Any other exception escapes to the
                // caller, unlike in url.
                PushLog.d("Get domain list exception")
            }

            return hostList
        }

    private val suffix: String
        get() {
            var type = "https"
            try {
                val channelComponent = ComponentPool.getInstance().channelComponent!!.getParam(
                    Common.COMPONENT_PARAMS
                ) as Params

                // The scheme becomes http only when is_use_https is not "1" and the channel does
                // not contain "vng". For example, "0" with channel "abc" gives http, but "0" with
                // channel "vng_x" keeps https. Any exception also keeps https.
                if ("1" != channelComponent.getString("is_use_https") && !ProxyPool.getInstance().projectInfo.channel
                        .contains("vng")
                ) {
                    type = "http"
                }
            } catch (error: Exception) {
                PushLog.d("Failed to get request protocol type:" + error.message)
            }

            return type
        }

    fun getRegisterTokenParams(token: String): Map<String, String> {
        val params = HashMap<String, String>()

        try {
            params["oprAlias"] = ProxyPool.getInstance().projectInfo.channel
            params["mac"] = AppInfoData.getUniqueId()
            params["token"] = token


            params["lang"] = ProxyPool.getInstance().projectInfo.languageName
            params["version"] = ToolHelper.appTool()!!.appVersionName
            params["lang"] = ProxyPool.getInstance().currentLanguageName
            PushLog.i("GDTCode:" + ProxyPool.getInstance().projectInfo.gdtCode)
            PushLog.i("ADCode:" + Proxyer.getInstance().adCode)
            val adId = ProxyPool.getInstance().projectInfo.gdtCode
            // adId is sent only when gdtCode is non-empty. adCode is logged but never sent.
            if (!TextUtils.isEmpty(adId)) {
                params["adId"] = adId
            }

            //sign
            val signContent = StringBuffer()
                .append(ProxyPool.getInstance().projectInfo.channel)
                .append(ProxyPool.getInstance().projectInfo.appTitle)
                .append(ProxyPool.getInstance().projectInfo.extraSign)
                .append(ToolHelper.appTool()!!.appVersionName)
                .append(ProxyPool.getInstance().projectInfo.appKey)
                .toString()
            // The signature is the MD5 of channel, appTitle, extraSign, version name and appKey
            // joined in that order. The token and mac are not part of it, so the sign is the same
            // for every token on the same build.
            val sign = ToolHelper.stringTool()!!.MD5(signContent)
            params["sign"] = sign
        } catch (e: Exception) {
            // The map keeps whatever entries were set before the failure, so the caller may
            // receive a partially filled map with no sign.
            PushLog.i("Create token register params exception" + e.message)
        }

        PushLog.i("Request params:$params")
        return params
    }

    /**
     * Uses the same signature formula as getRegisterTokenParams but has no try block, so a missing
     * tool or project info throws to the caller.
     */
    val deleteDeviceParams: Map<String, String>
        get() {
            val params = HashMap<String, String>()

            params["oprAlias"] = ProxyPool.getInstance().projectInfo.channel
            params["mac"] = AppInfoData.getUniqueId()
            params["version"] = ToolHelper.appTool()!!.appVersionName
            //sign
            val signContent = StringBuffer()
                .append(ProxyPool.getInstance().projectInfo.channel)
                .append(ProxyPool.getInstance().projectInfo.appTitle)
                .append(ProxyPool.getInstance().projectInfo.extraSign)
                .append(ToolHelper.appTool()!!.appVersionName)
                .append(ProxyPool.getInstance().projectInfo.appKey)
                .toString()
            val sign = ToolHelper.stringTool()!!.MD5(signContent)
            params["sign"] = sign

            return params
        }

    /**
     * 通知权限是否打开
     */
    fun notificationEnabled(context: Context?): Boolean {
        var enabled = false
        try {
            // A null context makes the !! throw. That exception is caught below, so the method
            // reports false instead of crashing.
            val notificationManagerCompat = NotificationManagerCompat.from(context!!)
            enabled = notificationManagerCompat.areNotificationsEnabled()
            PushLog.i("Notification Permission State:$enabled")
        } catch (error: Exception) {
            PushLog.i("Get Notification Permission State Failed:" + error.message)
        }

        return enabled
    }

    /**
     * Opens the system details screen for this app's package, where the user can turn
     * notifications on. startActivity is not guarded, so a missing settings activity throws to the
     * caller.
     */
    fun openApplicationSetting(activity: Activity) {
        val localIntent = Intent()
        localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        localIntent.data = Uri.parse("package:" + activity.packageName)
        localIntent.addCategory(Intent.CATEGORY_DEFAULT)

        activity.startActivity(localIntent)
    }
}
