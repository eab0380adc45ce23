// Stand-in for Google's Sign in with Google library (com.google.android.libraries.identity.googleid): the option
// the SDK asks Credential Manager with, and the ID-token credential it reads. With the Credential Manager
// stand-in no such credential is ever handed out; createFrom only reads a bundle it is given.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential

class GetGoogleIdOption private constructor(requestData: Bundle) :
    CredentialOption(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData) {

    class Builder {
        private val data = Bundle()

        fun setServerClientId(serverClientId: String): Builder = apply { data.putString("serverClientId", serverClientId) }

        fun setAutoSelectEnabled(enabled: Boolean): Builder = apply { data.putBoolean("autoSelectEnabled", enabled) }

        fun setFilterByAuthorizedAccounts(filter: Boolean): Builder =
            apply { data.putBoolean("filterByAuthorizedAccounts", filter) }

        fun build(): GetGoogleIdOption {
            require(!data.getString("serverClientId").isNullOrEmpty()) { "serverClientId should not be empty" }
            return GetGoogleIdOption(data)
        }
    }
}

class GoogleIdTokenCredential private constructor(val id: String, val idToken: String, data: Bundle) :
    CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data) {

    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"

        @JvmStatic
        fun createFrom(data: Bundle): GoogleIdTokenCredential {
            val id = data.getString("id")
            val token = data.getString("idToken")
            if (id.isNullOrEmpty() || token.isNullOrEmpty()) throw GoogleIdTokenParsingException("No id or id token in the credential data")
            return GoogleIdTokenCredential(id, token, data)
        }
    }
}

class GoogleIdTokenParsingException(message: String) : Exception(message)
