package com.dev.pimmer

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import stubs.server.StoreServer

/** One server replacement for the whole run, and the SDK configured against it as a host does. */
object TestStore {
    const val FARM = "5e000000-0000-4000-a000-000000000001"

    val server: StoreServer by lazy { StoreServer.start(0) }

    fun configure(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        PimConfig.set(
            contentResolver = app.contentResolver,
            storeId = FARM,
            shopUrl = "store.example",
            serviceToken = "test-service-token",
            bundleID = "com.example.host",
            appVersion = "1.0.0",
            application = app,
            baseUrl = server.url()
        )
        return app
    }
}
