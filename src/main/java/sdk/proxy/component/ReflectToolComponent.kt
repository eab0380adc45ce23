package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.ReflectToolProtocol

/** The app's resources looked up by name. */
class ReflectToolComponent : ServiceComponent(), ReflectToolProtocol {
    override fun getDrawableId(name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)
}
