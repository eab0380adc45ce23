// Stand-in for androidx.credentials (Credential Manager): only the members the SDK calls. The real library
// needs a credential provider (Play services or the platform's service), which this build has not. Here a
// sign-in is refused when the device holds no Google account and canceled (no account picker) when it holds
// one; it never hands out a credential. Clearing the state has nothing to clear and succeeds.
package androidx.credentials

import android.accounts.AccountManager
import android.content.Context
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    suspend fun clearCredentialState(request: ClearCredentialStateRequest)

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = DeviceCredentials(context.applicationContext)
    }
}

private class DeviceCredentials(private val context: Context) : CredentialManager {
    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val types = request.credentialOptions.map { it.type }
        val accounts = AccountManager.get(context).getAccountsByType("com.google")
        println("[credentials] getCredential $types, Google accounts on device: ${accounts.size}")
        if (accounts.isEmpty()) throw NoCredentialException("No credentials available for $types")
        throw GetCredentialCancellationException("No account was picked: the sign-in was canceled")
    }

    override suspend fun clearCredentialState(request: ClearCredentialStateRequest) {
        println("[credentials] clearCredentialState for ${context.packageName}")
    }
}
