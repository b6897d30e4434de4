package com.dev.pimmer.utils.network

import com.dev.pimmer.repository.SharedPreferencesDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Identifies the caller: the signed-in user's access token, else the guest token, as a bearer
 * token. Requests made before any token exists go out without one.
 */
class AuthInterceptor(private val dataSource: SharedPreferencesDataSource) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = runBlocking {
            dataSource.tokenFlow.first().ifEmpty { dataSource.guestTokenFlow.first() }
        }
        val request = chain.request()
        if (token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
