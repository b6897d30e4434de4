package network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The client's network interceptor: it sees each request as it goes on the wire and passes it on
 * unchanged.
 */
class NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
