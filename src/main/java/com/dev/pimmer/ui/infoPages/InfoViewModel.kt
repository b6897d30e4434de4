/*
 * Holds store and info-page state for the info screens and turns repository answers into UI data
 * or one-shot navigation events. Calling loadStore or loadNotifications fires a trigger, and
 * switchMap starts a fresh liveData block that reads the session's current store at that moment.
 * setInfoId fetches an info item in viewModelScope and emits OpenPage or OpenUrl on a shared flow
 * that collectors read through events(). storeId is filled only as a side effect of storeResult,
 * so it stays empty until that result is observed after loadStore.
 */
package com.dev.pimmer.ui.infoPages

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.InfoRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.utils.network.Status
import events.InfoAction
import livedata.SingleLiveEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import resource.Resource
import app.session.SessionManager

class InfoViewModel(
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
    private val infoRepository: InfoRepository
) : ViewModel() {
    private val storeCode = MutableLiveData<String>()
    private val storeId = MutableLiveData<String>()

    /**
     * With no replay, an action emitted while nothing collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<InfoAction>()

    private val events = mutableEvents.asSharedFlow()

    private val storeTrigger = SingleLiveEvent<Any>()

    /**
     * When the session holds no store, nothing is emitted at all rather than an error.
     */
    val storeResult = storeTrigger.switchMap {
        liveData<Resource<StoreModel>> {
            SessionManager.storeTemp?.run {
                getStoreId().value = generalInfo.storeId
                emit(Resource.ResourceFactory.success(this))
            }
        }
    }

    private val notificationsTrigger = SingleLiveEvent<Any>()

    val notifications = notificationsTrigger.switchMap {
        liveData<Resource<String>> {
            // Logged-out users get error code 100 with no data, returned before the loading state,
            // so no request is made.
            if (!SessionManager.isLoggedIn) {
                emit(Resource.ResourceFactory.error(100, null))
                return@liveData
            }

            emit(Resource.ResourceFactory.loading(null))

            // Assumes storeTemp is set once logged in; the repository result is emitted as is,
            // success or error.
            val sentForm = infoRepository.getNotificationsSize(
                SessionManager.storeTemp!!.generalInfo.storeId,
            )

            emit(sentForm)
        }
    }

    fun loadNotifications() {
        notificationsTrigger.call()
    }

    fun loadStore() {
        storeTrigger.call()
    }

    fun events(): SharedFlow<InfoAction> {
        return events
    }

    fun getStoreCode(): LiveData<String> {
        return storeCode
    }

    /**
     * Exposed as mutable so storeResult can write the store id into it.
     */
    fun getStoreId(): MutableLiveData<String> {
        return storeId
    }

    fun setStoreCode(store: String) {
        storeCode.value = store
    }

    fun setInfoId(infoId: String) {
        viewModelScope.launch {
            try {
                SessionManager.storeTemp?.run {
                    val resp = infoRepository.getInfo(
                        storeId = generalInfo.storeId,
                        infoId = infoId
                    )

                    // Statuses other than success emit no event.
                    when(resp.status) {
                        Status.SUCCESS -> {
                            // A non-empty description opens the in-app page; only when it is
                            // missing does the page URL decide between a link and the page.
                            if (!resp.data?.content?.text?.description.isNullOrEmpty()) {
                                mutableEvents.emit(InfoAction.OpenPage(resp.data!!))
                            } else {
                                var pageUrl = resp.data?.content?.text?.pageUrl
                                // Page links are always opened over HTTPS
                                val url = if (!pageUrl.isNullOrEmpty() && pageUrl != "") {
                                    if (pageUrl.startsWith("https://") || pageUrl.startsWith("http://")) {
                                        if (pageUrl.startsWith("http://")) {
                                            pageUrl = pageUrl.replaceFirst("http://", "https://")
                                        }
                                        pageUrl
                                    } else {
                                        "https://$pageUrl"
                                    }
                                } else { null }

                                if (!url.isNullOrEmpty()) {
                                    mutableEvents.emit(InfoAction.OpenUrl(Uri.parse(url)))
                                } else {
                                    // With neither description nor URL, the data still opens as a
                                    // page.
                                    mutableEvents.emit(InfoAction.OpenPage(resp.data!!))
                                }
                            }
                        }
                        else -> {}
                    }
                }
            } catch (_: Exception) {}
        }
    }

}
