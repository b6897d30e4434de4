/*
 * Produces a Context whose resources use a requested locale. wrapContext returns its input
 * unchanged for a null locale or for one already first in the configuration. Otherwise it sets the
 * JVM default locale, and on Android N and later the LocaleList default as well. It then writes
 * the locale into the resources' configuration, pushes that configuration into both the context's
 * and the application context's Resources, and returns a configuration context built from it. Any
 * exception along the way returns the original context.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleContextHelper {

    fun wrapContext(context: Context, locale: Locale?): Context {
        if (locale == null) {
            return context
        }

        val currentConfig = context.resources.configuration
        val currentLocale = getConfigLocale(currentConfig)
        // Locale equality compares language, country and variant, so en_US against en still
        // triggers the switch.
        if (locale == currentLocale) {
            return context
        }

        return try {
            applyDefaultLocale(locale)
            val resources = context.resources
            val configuration = createConfiguration(locale, resources)
            updateResources(context, resources, configuration)
            context.createConfigurationContext(configuration)
        } catch (ignored: Exception) {
            context
        }
    }

    private fun getConfigLocale(configuration: Configuration): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }

    private fun createConfiguration(locale: Locale, resources: Resources): Configuration {
        // The Configuration obtained from resources is modified in place and then passed to both
        // updateConfiguration and createConfigurationContext.
        val configuration = resources.configuration

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        } else {
            @Suppress("DEPRECATION")
            configuration.locale = locale
        }

        return configuration
    }

    private fun applyDefaultLocale(locale: Locale) {
        Locale.setDefault(locale)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(LocaleList(locale))
        }
    }

    private fun updateResources(
        context: Context,
        resources: Resources,
        configuration: Configuration
    ) {
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // Skipped when the context is the application context itself, so the same Resources are
        // not updated twice.
        if (context.applicationContext !== context) {
            val appResources = context.applicationContext.resources
            @Suppress("DEPRECATION")
            appResources.updateConfiguration(configuration, appResources.displayMetrics)
        }
    }

}
