/*
 * Holds the Application handed to initialize and uses it to build OkHttp and Retrofit clients for
 * baseUrl, and to persist a login flag and a JSON-encoded StoreModel in one private
 * SharedPreferences file. initialize must run before application, provideOkHttpClient or
 * provideApiService is read. The two preference properties only go through the nullable appContext
 * and skip work when it is unset. baseUrl must hold a valid URL before provideApiService is read.
 */
package app.session

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.utils.network.AuthInterceptor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import network.HeaderInterceptor
import network.NetworkInterceptor
import network.RequestInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SessionManager {
    private var appContext: Application? = null

    /**
     * The !! throws NullPointerException if this is read before initialize has stored a context.
     */
    val application: Application
        get() = appContext!!

var baseUrl = ""
    /**
     * A computed getter, so each read builds a new Retrofit around a new OkHttpClient from
     * provideOkHttpClient.
     */
    val provideApiService: Retrofit
        get() = buildRetrofit(provideOkHttpClient)

    private fun buildRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun initialize(context: Application) {
        appContext = context
    }

    private fun buildOkHttpClient(
        interceptor: AuthInterceptor,
        headerInterceptor: HeaderInterceptor,
        networkInterceptor: NetworkInterceptor
    ): OkHttpClient {

        val loggingInterceptor =
            HttpLoggingInterceptor().apply {
                // Full request and response bodies are logged only when the installed app is
                // marked debuggable; otherwise logging is off.
                level = if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
            }


        // Application interceptors run in the order they are added, so the auth interceptor sees a
        // request before RequestInterceptor, the header interceptor and logging do. The network
        // interceptor runs later, once a connection exists.
        return OkHttpClient()
            .newBuilder()
            .addInterceptor(interceptor)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(networkInterceptor)
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    val provideOkHttpClient: OkHttpClient
        get() {
            // A new data source and new interceptors are created on every read, so every client
            // gets its own set.
            val dataSource = SharedPreferencesDataSource(application)
            val interceptor =
                AuthInterceptor(dataSource)
            val headerInterceptor = HeaderInterceptor(application)
            val networkInterceptor = NetworkInterceptor()
            return buildOkHttpClient(interceptor, headerInterceptor, networkInterceptor)
        }

    var isLoggedIn: Boolean
        get() {
            // Before initialize this reads as false, and the setter below does nothing.
            val pref = appContext?.getSharedPreferences("pims_store_temp_sp", Context.MODE_PRIVATE)
            return pref?.getBoolean("is_logged_in", false) == true
        }
        set(value) {
            appContext?.getSharedPreferences("pims_store_temp_sp", Context.MODE_PRIVATE)
                ?.edit()?.putBoolean("is_logged_in", value)?.apply()
        }


    var storeTemp: StoreModel?
        get() {
            val pref = appContext?.getSharedPreferences("pims_store_temp_sp", Context.MODE_PRIVATE)
            val jsonString = pref?.getString("storeTemp", null)
            // With no stored value the string is null, and Gson returns null for it, so the getter
            // yields null.
            return Gson().fromJson(jsonString, StoreModel::class.java)
        }
        set(value) {
            val pref = appContext?.getSharedPreferences("pims_store_temp_sp", Context.MODE_PRIVATE)
            val jsonString = Gson().toJson(value)
            // A null value removes the key rather than storing the "null" text that Gson produces
            // for null.
            pref?.edit()
                ?.apply { if (value != null) putString("storeTemp", jsonString) else remove("storeTemp") }
                ?.apply()
        }
}
