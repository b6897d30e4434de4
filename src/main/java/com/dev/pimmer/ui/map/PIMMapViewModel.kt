package com.dev.pimmer.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PIMMapViewModel : ViewModel() {

    private val _webViewLoaded = MutableLiveData(false)
    val webViewLoaded: LiveData<Boolean> get() = _webViewLoaded

    @Volatile
    private var callLocationActive = false
    private var locationJob: Job? = null
    private val locationChannel = Channel<Boolean>()
    val locationFlow: Flow<Boolean> = locationChannel.receiveAsFlow()

    private val buttonResetChannel = Channel<Boolean>()
    val buttonResetFlow: Flow<Boolean> = buttonResetChannel.receiveAsFlow()

    fun buttonClicked() {
        viewModelScope.launch {
            // The reset value is sent 20 seconds after the click, and trySend drops it if nothing
            // is collecting at that moment.
            delay(20000)
            buttonResetChannel.trySend(false)
        }
    }

    fun startCallLocationCycle(active: Boolean) {

        // A cycle that is already running is not started a second time.
        if (active && callLocationActive) return
        callLocationActive = active
        locationJob?.cancel()

        // Keeps signalling a location request for as long as the cycle is active
        locationJob = viewModelScope.launch(Dispatchers.IO) {
            // One signal every LOCATION_CYCLE_MS until callLocationActive is set to false by a
            // later call; trySend drops a signal while nothing is collecting.
            while (callLocationActive) {
                delay(LOCATION_CYCLE_MS)
                if (callLocationActive) locationChannel.trySend(true)
            }
        }
    }

    fun webViewLoadFinished() {
        viewModelScope.launch {
            // Reports the page as loaded only 3 seconds after the load-finished callback.
            delay(3000)
            _webViewLoaded.value = true
        }
    }

    companion object {
        private const val LOCATION_CYCLE_MS = 5000L
    }
}
