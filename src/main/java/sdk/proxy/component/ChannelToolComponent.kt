package sdk.proxy.component

import android.content.pm.PackageManager
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.ChannelToolProtocol

/**
 * The channel's packaging values (adCode, cOfficial, gdtCode, cloud, plugins), written into the
 * package's manifest meta-data by the channel packaging.
 */
class ChannelToolComponent : ServiceComponent(), ChannelToolProtocol {

    override fun get(key: String): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }
}
