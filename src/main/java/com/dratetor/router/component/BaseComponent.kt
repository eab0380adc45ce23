package com.dratetor.router.component

import android.app.Activity
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * A registered component: the object it wraps, its titles (plugin names from sdk.xml), the
 * protocols it answers to (its interfaces and classes, by canonical name), its group, status and
 * parameters.
 */
open class BaseComponent<T>(open var obj: T) {

    /** false switches the component off: lookups and dispatch pass it by. */
    @get:JvmName("statusValue")
    @set:JvmName("assignStatus")
    var status: Boolean = true

    fun getStatus(): Boolean = status

    fun setStatus(status: Boolean) {
        this.status = status
    }

    val titles: MutableList<String> = ArrayList()

    val protocols: MutableList<String> = ArrayList()

    /** The start group: "normal" (the default) and "slow" start when the splash has ended. */
    var group: String = "normal"

    var desc: String = ""

    /** true when the mediator gave titles; otherwise the class name stands as the only title. */
    var hasCustomTitles: Boolean = false

    /** The channel event running: 300 login, 301 logout, 302 zhifu, 303 exit. */
    var currentEvent: Int = 0

    /** The plugin title whose sdkParams_<title> the component was given. */
    var currentTitle: String = ""

    @get:JvmName("getInitState")
    var isInit: Boolean = false

    fun isInit(): Boolean = isInit

    private val params = HashMap<String, Any?>()

    fun putParam(key: String, value: Any?) {
        params[key] = value
    }

    fun getParam(key: String): Any? = params[key]

    fun addTitle(title: String) {
        if (title.isNotEmpty() && !titles.contains(title)) titles.add(title)
    }

    /** A value of this component's sdkParams_<title> parameters. */
    fun getComponentParams(key: String): String? = (getParam(Common.COMPONENT_PARAMS) as? Params)?.getString(key)

    private fun componentParams(): Params = getParam(Common.COMPONENT_PARAMS) as? Params ?: Params()

    /** Application.onCreate: the component's sdkParams. */
    open fun initApplication(params: Params) {}

    /** Application.onCreate reaches the component as [initApplication] with its sdkParams. */
    fun onCreate() = initApplication(componentParams())

    fun runBeforeOnCreateUnlessSplash() {
        (this as? ServiceComponent)?.beforeOnCreate(componentParams())
    }

    fun runOnCreateUnlessSplash() {
        val activity = ProxyPool.instance.context as? Activity ?: return
        (this as? ServiceComponent)?.onCreate(activity, componentParams())
    }

    /**
     * The step a lifecycle task runs on its component: init with the parameters the task put on it.
     */
    open fun onStartInit(): (BaseComponent<*>) -> Unit = { component ->
        (component as? ServiceComponent)?.init(component.componentParams())
    }

    override fun toString(): String = "${javaClass.simpleName}$titles"
}
