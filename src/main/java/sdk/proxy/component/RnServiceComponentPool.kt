package sdk.proxy.component

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * The components that bring a JS bundle and its natives (ReactBundleProtocol), found in the component
 * pool by [scan]: RnComponent builds its React host from their packages.
 */
class RnServiceComponentPool private constructor() {

    companion object {
        private val pool by lazy { RnServiceComponentPool() }

        @JvmStatic
        fun getInstance(): RnServiceComponentPool = pool
    }

    /** The switched-on bundle components, in pool order. */
    val reactBundleComponents: MutableList<ReactBundleProtocol> = ArrayList()

    /** The bundle component of the current channel: the channel component, or one titled with the channel. */
    var channelReactBundleComponent: ReactBundleProtocol? = null
        private set

    @Synchronized
    fun scan() {
        reactBundleComponents.clear()
        channelReactBundleComponent = null
        val channel = ProxyPool.instance.projectInfo.channel
        val channelComponent = ComponentPool.instance.channelComponent
        for (component in ComponentPool.instance.allComponents) {
            if (!component.status) continue
            val bundle = (component.obj ?: component) as? ReactBundleProtocol ?: continue
            if (reactBundleComponents.any { it === bundle }) continue
            reactBundleComponents.add(bundle)
            if (channelReactBundleComponent == null && isChannel(component, channelComponent, channel)) {
                channelReactBundleComponent = bundle
            }
        }
    }

    private fun isChannel(component: BaseComponent<*>, channelComponent: BaseComponent<*>?, channel: String) =
        component === channelComponent || (channel.isNotEmpty() && component.titles.contains(channel))
}
