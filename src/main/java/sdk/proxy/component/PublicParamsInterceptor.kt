package sdk.proxy.component

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the SDK's public User-Agent ("<appTitle><extraSign>/<packTab>", set by RnComponent.onCreate) on
 * every request of the clients it is added to; until one is set, requests pass unchanged.
 */
class PublicParamsInterceptor : Interceptor {
    @Volatile
    private var userAgent = ""

    fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (userAgent.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
    }
}
