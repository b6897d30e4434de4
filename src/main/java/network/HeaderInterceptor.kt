package network

import android.app.Application
import com.dev.pimmer.PimConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the API which host app calls it: the host's service token and bundle id, as PimConfig
 * holds them (the bundle id falls back to the application's package).
 */
class HeaderInterceptor(private val application: Application) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("X-Service-Token", PimConfig.serviceToken)
            .header("X-Bundle-Id", PimConfig.bundleId.ifEmpty { application.packageName })
            .build()
        return chain.proceed(request)
    }
}
