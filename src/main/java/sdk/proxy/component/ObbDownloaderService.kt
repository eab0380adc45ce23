package sdk.proxy.component

import com.google.android.vending.expansion.downloader.DownloaderService
import com.dratetor.router.helper.ComponentHelper

/**
 * The service that downloads the expansion files once Google Play's licence check passes; the check uses the
 * public key the OBB component holds ("" when it isn't registered).
 */
class ObbDownloaderService : DownloaderService() {
    override fun getPublicKey(): String =
        ComponentHelper.getComponent<ObbDownloaderComponent>()?.publicKey() ?: ""
}
