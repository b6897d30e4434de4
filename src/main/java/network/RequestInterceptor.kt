/*
 * Works as an OkHttp interceptor, rebuilding each request's URL before passing it on.
 */
package network

import api.RequestDefaults
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the default os, lang, versionApp and deviceId query values to a request that lacks them.
 */
class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        // Built inside intercept, so the language, app version and device id are read again on
        // every request.
        val defaults = mapOf(
            "os" to "Android",
            "lang" to RequestDefaults.RequestDefaultValues.getLang(),
            "versionApp" to RequestDefaults.RequestDefaultValues.getVersionApp(),
            "deviceId" to RequestDefaults.RequestDefaultValues.getDeviceId()
        )
        // A value the caller already set wins: a request with lang=en keeps it, while a missing os
        // becomes os=Android.
        defaults.forEach { (name, value) ->
            if (request.url.queryParameter(name) == null) url.addQueryParameter(name, value)
        }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
