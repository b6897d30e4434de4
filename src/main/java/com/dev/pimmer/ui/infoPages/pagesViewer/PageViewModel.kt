/*
 * Loads two kinds of help content by id through InfoRepository. Setting an id with setInfoId or
 * setOrderId starts a new liveData block that emits a loading state and then the repository
 * result. Only infoDetails needs a store: it reads the storeId from SessionManager.storeTemp.
 */
package com.dev.pimmer.ui.infoPages.pagesViewer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.dev.pimmer.models.Content
import com.dev.pimmer.models.InfoDetails
import com.dev.pimmer.repository.InfoRepository
import resource.Resource
import app.session.SessionManager

class PageViewModel(
    private val repository: InfoRepository

) : ViewModel() {


    private val infoIdSource = MutableLiveData<String>()
    /**
     * switchMap drops the block for the previous id when a new id arrives, so observers get
     * results for the latest id only.
     */
    val infoDetails: LiveData<Resource<InfoDetails>> = infoIdSource.switchMap { id ->
        liveData {
            // An exception from the lookup or the repository call ends the block with no further
            // emission after loading.
            try {
                // Nothing is loaded while no store is known
                val storeModel = SessionManager.storeTemp ?: return@liveData
                emit(Resource.loading(null))
                val info = repository.getInfo(storeModel.generalInfo.storeId, id)
                emit(info)
            } catch (e: Exception) {
            }
        }
    }

    fun setInfoId(infoId: String) {
        infoIdSource.value = infoId
    }

    private val orderIdSource = MutableLiveData<String>()
    /**
     * Same pattern as infoDetails, but with no store lookup and no catch.
     */
    val ordersHelp: LiveData<Resource<Content>> = orderIdSource.switchMap { id ->
        liveData {
            emit(Resource.loading(null))
            val info = repository.getOrdersHelp(id)
            emit(info)
        }
    }

    fun setOrderId(orderId : String){
        orderIdSource.value = orderId
    }

}
