/*
 * Reports total and available storage in KB. Each call builds a fresh StatFs for external storage
 * or the data directory and divides its byte count by 1024, rounding down, so 2047 bytes gives 1.
 */
package sdk.proxy.component

import android.os.Environment
import android.os.StatFs
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.DiskToolProtocol

/** Storage space in KB, of external storage or of the data partition. */
class DiskToolComponent : ServiceComponent(), DiskToolProtocol {

    private fun stat(external: Boolean) =
        StatFs((if (external) Environment.getExternalStorageDirectory() else Environment.getDataDirectory()).path)

    override fun totalSpace(external: Boolean): Long = stat(external).totalBytes / 1024

    override fun availableSpace(external: Boolean): Long = stat(external).availableBytes / 1024
}
