package factory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.session.SessionManager
import com.dev.pimmer.repository.SharedPreferencesDataSource
import retrofit2.Retrofit

/**
 * Builds every ViewModel of the SDK. Each constructor parameter gets what its type names: a
 * SharedPreferencesDataSource, a fresh SavedStateHandle, a service interface made by
 * SessionManager's Retrofit, or a repository or handler built the same way from its own
 * constructor.
 */
class ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // One Retrofit (and OkHttpClient) serves all the services of this view model.
        val retrofit = lazy { SessionManager.provideApiService }
        return modelClass.cast(build(modelClass, retrofit))!!
    }

    private fun build(type: Class<*>, retrofit: Lazy<Retrofit>): Any = when {
        type == SharedPreferencesDataSource::class.java -> SharedPreferencesDataSource(SessionManager.application)
        type == SavedStateHandle::class.java -> SavedStateHandle()
        type.isInterface -> retrofit.value.create(type)
        else -> {
            val constructor = type.declaredConstructors.maxByOrNull { it.parameterCount }!!
            constructor.isAccessible = true
            constructor.newInstance(*constructor.parameterTypes.map { build(it, retrofit) }.toTypedArray())
        }
    }
}
