// Stand-in for androidx.credentials (Credential Manager): the request, option, response and credential types
// the SDK uses (see CredentialManager.kt).
package androidx.credentials

import android.os.Bundle

abstract class CredentialOption(val type: String, val requestData: Bundle)

class GetCredentialRequest private constructor(val credentialOptions: List<CredentialOption>) {
    class Builder {
        private val options = ArrayList<CredentialOption>()

        fun addCredentialOption(option: CredentialOption): Builder = apply { options.add(option) }

        fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
    }
}

abstract class Credential(val type: String, val data: Bundle)

open class CustomCredential(type: String, data: Bundle) : Credential(type, data)

class GetCredentialResponse(val credential: Credential)

class ClearCredentialStateRequest
