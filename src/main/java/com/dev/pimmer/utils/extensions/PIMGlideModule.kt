/*
 * Registers an app-level Glide module whose image fetches go over OkHttp.
 */
package com.dev.pimmer.utils.extensions

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import app.session.SessionManager
import java.io.InputStream

@GlideModule
internal class PIMGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Replaces Glide's default GlideUrl-to-InputStream loader, so each URL load uses the
        // OkHttpClient supplied by SessionManager, with whatever configuration that client
        // carries.
        glide.registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(SessionManager.provideOkHttpClient)
        )
    }
}
