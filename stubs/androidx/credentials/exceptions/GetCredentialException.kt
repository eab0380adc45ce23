// Stand-in for androidx.credentials.exceptions: the sign-in failures the Credential Manager stand-in raises.
package androidx.credentials.exceptions

abstract class GetCredentialException(val type: String, val errorMessage: CharSequence?) :
    Exception(errorMessage?.toString())

class NoCredentialException(errorMessage: CharSequence?) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", errorMessage)

class GetCredentialCancellationException(errorMessage: CharSequence?) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage)
