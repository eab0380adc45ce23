/*
 * Runs Google sign-in through the androidx Credential Manager and answers a React Native Promise.
 * initGoogleLogin must run first: it stores the activity, chooses a client ID and builds the
 * manager and request in object-wide fields. login checks that state, keeps the promise and
 * launches getCredential on the main dispatcher; handleSignIn then resolves that stored promise
 * with the ID token or rejects it. signOut clears the saved credential state and reports failure
 * through whatever promise login stored last.
 */
package com.ft.plugin.utils

import android.app.Activity
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import com.facebook.react.bridge.Promise
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.ft_logger.LogProxy
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GoogleLoginUtils {
    const val TAG = "GoogleLogin"
    /**
     * Set only by initGoogleLogin, and only after it finds a non-empty client ID; login checks
     * isInitialized before using it.
     */
    lateinit var credentialManager:CredentialManager
    lateinit var credentialRequest:GetCredentialRequest
    var mActivity: Activity? = null
    /**
     * Shared by login, handleSignIn and signOut; each login call replaces it.
     */
    var mPromise: Promise? = null
    fun initGoogleLogin(activity: Activity?, clientId: String) {
        LogProxy.d(TAG, "initGoogleLogin")
        mActivity = activity
        // An empty argument falls back to the ID stored in AppInfoData; if that is also null or
        // empty, init returns with mActivity set but the manager and request left unset.
        val id = if (clientId.isEmpty()) AppInfoData.getGoogleServerClientId() else clientId
        LogProxy.d(TAG, "clientId=$id")
        if (id.isNullOrEmpty()){
            LogProxy.d(TAG, "clientId is null")
            return
        }
        // With both flags false, no account is picked automatically and every Google account on
        // the device is offered, not just those that already authorized the app.
        val googleIdOption =
            GetGoogleIdOption.Builder()
                .setServerClientId(id)
                .setAutoSelectEnabled(false)
                .setFilterByAuthorizedAccounts(false)
                .build()

        // 创建凭据管理器和凭据请求
        credentialManager = CredentialManager.create(
            activity!!
        )
        credentialRequest =  GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()
    }

    fun login(promise: Promise) {
        // The promise is stored before the activity check. If init never ran, this rejects it and
        // returns.
        mPromise = promise
        // Both checks are needed, because an early return in init on a missing client ID still
        // leaves mActivity set.
        if (mActivity == null || !::credentialManager.isInitialized) {
            LogProxy.d(TAG, "please initGoogleLogin first")
            promise.reject("googleLogin", "please initGoogleLogin first")
            return
        }
        // Only GetCredentialException is caught; that failure rejects the local promise, while the
        // success path in handleSignIn answers through mPromise.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                LogProxy.d(TAG, " CoroutineScope google login ")
                val result =  credentialManager.getCredential(
                    context = mActivity!!,
                    request = credentialRequest
                )
                LogProxy.d(TAG, " CoroutineScope google login,result: $result")
                handleSignIn(result)
            } catch (e: GetCredentialException) {
                // 授权失败
                LogProxy.d(TAG, "google login fail:$e")
                LogProxy.d(TAG, "google login fail type:${e.type}")
                LogProxy.d(TAG, "google login fail errormsg:${e.errorMessage}")
                promise.reject("googleLogin", e.message)
            }
        }
    }

    fun signOut(){
        // This call has no promise of its own; a failed clear is reported through the promise from
        // the latest login call.
        val clearCredentialStateRequest = ClearCredentialStateRequest()
        credentialManager.let {
            CoroutineScope(Dispatchers.Main).launch {
                try{
                    val result = credentialManager.clearCredentialState(clearCredentialStateRequest)
                    LogProxy.d(TAG, "google logout result:$result")
                }catch (e:ClearCredentialException){
                    LogProxy.d(TAG, "google logout fail:$e")
                    mPromise?.reject("googleLogin", e.message)
                }
            }
        }
    }

    /**
     * Resolves with the raw ID token string only for a CustomCredential of the Google ID token
     * type; a parsing error or any other credential rejects with code "googlelogin", in lowercase
     * unlike the "googleLogin" used elsewhere.
     */
    fun handleSignIn(result: GetCredentialResponse) {
        val credential = result.credential
        LogProxy.d(TAG, "handleSignIn,credential:$credential")
        if (credential is CustomCredential) {
            if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                try {
                    val googleIdTokenCredential =
                        GoogleIdTokenCredential.createFrom(credential.data)
                    LogProxy.d(TAG, "google login success")
                    LogProxy.d(TAG, "google login success,id:" + googleIdTokenCredential.id)
                    mPromise?.resolve(googleIdTokenCredential.idToken)
                } catch (e: GoogleIdTokenParsingException) {
                    mPromise?.reject("googlelogin", e.message)
                    LogProxy.d(TAG, "Received an invalid google id token response$e")
                }
            } else {
                LogProxy.d(TAG, "Unexpected type of credential")
                mPromise?.reject("googlelogin", "Unexpected type of credential")
            }
        } else {
            LogProxy.d(TAG, "Unexpected type of credential")
            mPromise?.reject("googlelogin", "Unexpected type of credential")
        }
    }
}
