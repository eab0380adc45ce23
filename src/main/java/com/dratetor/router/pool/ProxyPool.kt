package com.dratetor.router.pool

import android.app.Application
import android.content.Context
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.GlobalListener
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The router's shared state: the application and current context, the project and role, the
 * game's listener, the filters dispatch applies, and a field store.
 */
class ProxyPool private constructor() {

    companion object {
        @JvmField
        val instance = ProxyPool()

        @JvmStatic
        fun getInstance(): ProxyPool = instance
    }

    lateinit var application: Application

    private var mContext: Context? = null

    /** The current Activity once the game has set it, the application before. */
    var context: Context
        @JvmName("contextValue") get() = mContext ?: application
        set(value) {
            mContext = value
        }

    fun getContext(): Context = context

    var projectInfo = ProjectInfo()

    var roleInfo = RoleInfo()

    lateinit var componentBasicEventListener: ComponentBasicEventListener

    var globalListener: GlobalListener? = null

    var initData: Map<String, Any?> = emptyMap()

    var isCloudEnv = false

    /** Whether the game runs against the pre-release environment ("1" from the game). */
    var isPreStatus = false
        private set

    fun setPreStatus(preStatus: String) {
        isPreStatus = "1" == preStatus
    }

    private var mGlobalFilter: suspend (BaseComponent<*>) -> Boolean = { it.status }

    /** What every dispatch filters components with first: by default, the switched-on ones. */
    val globalFilter: suspend (BaseComponent<*>) -> Boolean
        @JvmName("globalFilterValue") get() = mGlobalFilter

    fun getGlobalFilter(): suspend (BaseComponent<*>) -> Boolean = mGlobalFilter

    fun setGlobalFilter(filter: suspend (BaseComponent<*>) -> Boolean) {
        mGlobalFilter = filter
    }

    /** The second filter of a dispatch: components switched on. */
    val defaultPredicate: suspend (BaseComponent<*>) -> Boolean = { it.status }

    @set:JvmName("assignCurrentLanguageName")
    var currentLanguageName: String = ""

    fun setCurrentLanguageName(languageName: String) {
        currentLanguageName = languageName
    }

    /**
     * A string resource for the language: "<language>_<key>" in the application's strings (e.g.
     * us_exit_title), "" when there is none.
     */
    @JvmOverloads
    fun getString(key: String, language: String = currentLanguageName): String {
        val res = application.resources
        val id = res.getIdentifier("${language.lowercase()}_$key", "string", application.packageName)
        return if (id != 0) res.getString(id) else ""
    }

    private val fields = ConcurrentHashMap<String, Any>()

    fun putField(key: String, value: Any) {
        fields[key] = value
    }

    fun getField(key: String): Any? = fields[key]

    @Suppress("UNCHECKED_CAST")
    fun <T> getField(key: String, defaultValue: T): T = (fields[key] ?: defaultValue) as T
}
