// Stand-in for androidx.credentials.exceptions: the sign-in and sign-out failures of the Credential Manager stand-in.
package androidx.credentials.exceptions

abstract class GetCredentialException(val type: String, val errorMessage: CharSequence?) :
    Exception(errorMessage?.toString())

/**
 * The message must be passed here, while the library's constructor defaults it to null.
 */
class NoCredentialException(errorMessage: CharSequence?) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", errorMessage)

class GetCredentialCancellationException(errorMessage: CharSequence?) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage)

abstract class ClearCredentialException(val type: String, val errorMessage: CharSequence?) :
    Exception(errorMessage?.toString())
