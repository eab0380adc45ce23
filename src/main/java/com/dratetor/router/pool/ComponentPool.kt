/*
 * Keeps one process-wide registry of components, filed by kind into several PriorityList
 * collections along with each one's priority. addComponent files a component into every list it
 * belongs to. The lookups scan allComponents by title or protocol, and the remove calls take a
 * component back out of each list it was filed in.
 */
package com.dratetor.router.pool

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.PriorityList

class ComponentPool private constructor(){

    companion object {
        /**
         * The private constructor makes this lazy value the only way to get a pool, and it is
         * created on first access.
         */
        val instance by lazy {
            ComponentPool()
        }

        /**
         * The property above already compiles to a getInstance() getter on Companion, so this
         * function needs another JVM name to avoid a signature clash.
         */
        @JvmName("poolInstance")
        fun getInstance(): ComponentPool = instance
    }

    /**
     * Holds a single channel component; adding another ChannelServiceComponent overwrites this
     * field, while the earlier one stays in serviceComponents.
     */
    var channelComponent : ChannelServiceComponent? = null

    /**
     * Renamed for the same reason as poolInstance: the var already generates
     * getChannelComponent().
     */
    @JvmName("channelComponentOf")
    fun getChannelComponent(): ChannelServiceComponent? = channelComponent

    val baseComponents : PriorityList<BaseComponent<*>> = PriorityList()

    val serviceComponents : PriorityList<ServiceComponent> = PriorityList()

    /**
     * Service components other than ChannelServiceComponent instances.
     */
    val noChannelServiceComponents : PriorityList<ServiceComponent> = PriorityList()

    /**
     * Service components whose hasCustomTitles is false.
     */
    val noTitlesServiceComponents : PriorityList<ServiceComponent> = PriorityList()

    val noTitlesComponents : PriorityList<BaseComponent<*>> = PriorityList()

    /**
     * Builds a new list on every call, with service components first, so a title or protocol
     * shared with a base component resolves to the service one.
     */
    val allComponents : List<BaseComponent<*>>
        get() {
            val allList = ArrayList<BaseComponent<*>>()
            allList.addAll(serviceComponents)
            allList.addAll(baseComponents)
            return allList
        }

    /**
     * Example: a ChannelServiceComponent without custom titles lands in channelComponent,
     * serviceComponents and noTitlesServiceComponents, but not in noChannelServiceComponents.
     */
    fun addComponent(obj : BaseComponent<*>,priority : Int) {
        if(obj is ServiceComponent) {
            if(obj is ChannelServiceComponent) {
                channelComponent = obj
            } else {
                noChannelServiceComponents.addItem(obj, priority)
            }
            serviceComponents.addItem(obj, priority)

            if(!obj.hasCustomTitles) {
                noTitlesServiceComponents.addItem(obj,priority)
            }
        } else {
            baseComponents.addItem(obj,priority)

            if(!obj.hasCustomTitles) {
                noTitlesComponents.addItem(obj,priority)
            }
        }
    }

    fun containsTitle(title : String) : Boolean {
        // Unlike getComponentByTitle, this ignores status, so it can return true while that lookup
        // returns null.
        return allComponents.any { it.titles.contains(title) }
    }

    fun getComponentByTitle(title: String): BaseComponent<*>? {
        val allComponents = allComponents
        for (component in allComponents) {
            if (component.titles.contains(title)) {

                val sdkJson = ProxyPool.instance.projectInfo.sdkJson

                // Disabled components are skipped only when sdkJson is non-empty; otherwise any
                // title match is returned.
                if (!sdkJson.isNullOrEmpty() && !component.status) {
                    Debugger.debug("getComponentByTitle the status of $component is false, so skip")
                    // The search continues, so a later component with the same title can be
                    // returned.
                    continue
                }

                return component
            }
        }
        Debugger.info("getComponentByTitle not found such component : $title")
        return null
    }

    fun getComponent(protocol: String): Any?  {
        if(protocol.isEmpty()) {
            Debugger.info("getComponent $protocol is empty")
            return null
        }

        val allComponents = allComponents
        for (component in allComponents) {
            //contains success means the component is satisfied
            if (component.protocols.contains(protocol)) {
                val sdkJson = ProxyPool.instance.projectInfo.sdkJson
                if(!sdkJson.isNullOrEmpty() && !component.status) {
                    Debugger.debug("getComponent the status of $component is false, so skip")
                    continue
                }
                // Callers get the wrapped obj when it is set, otherwise the component itself.
                return component.obj ?: component
            }
        }
        Debugger.info("getComponent not found such component : $protocol")
        return null
    }

    inline fun <reified T : Any> getComponent() : T {
        val clazz = T::class.java
        val canonicalName = T::class.java.canonicalName ?: ""

        // An empty canonical name, or a miss, makes getComponent return null, and casting null to
        // the non-null T throws.
        return getComponent(canonicalName) as T
    }

    inline fun <reified T : Any> removeComponent()  {
        val clazz = T::class.java

        val canonicalName = T::class.java.canonicalName ?: ""

        // Casting to T? turns a miss into a silent return.
        val component : T = getComponent(canonicalName) as T? ?: return

        remove(component)
    }

    fun removeComponent(title : String){
        val component = getComponentByTitle(title) ?: return
        remove(component)
    }

    fun removeChannelComponent() {
        val component = channelComponent ?: return
        remove(component)
        // remove() does not touch this field, so it is cleared here.
        channelComponent = null
    }

    fun remove(obj : Any) {
        if(obj is ServiceComponent) {
            noChannelServiceComponents.remove(obj)
            serviceComponents.remove(obj)
            noTitlesServiceComponents.remove(obj)
        } else {
            var baseCom: BaseComponent<*>? = null

            // Base components are matched by the identity of their obj or of the component
            // itself.
            for(c in baseComponents) {
                // Identity comparison, so an equals override on a component has no effect on which
                // entry is removed.
                if(c.obj === obj || c === obj) {
                    baseCom = c
                    break
                }
            }

            baseCom ?: return
            baseComponents.remove(baseCom)
            noTitlesComponents.remove(baseCom)
        }
    }

}
