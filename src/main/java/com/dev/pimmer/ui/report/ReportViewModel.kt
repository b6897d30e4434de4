/*
 * Loads report reasons and sends the chosen report through ProductsRepository. Each result is
 * exposed as LiveData of Resource that first emits loading and then the repository result.
 * loadReasons must be called first, because it stores the ids that a later row tap needs.
 */
package com.dev.pimmer.ui.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.dev.pimmer.models.ReportModel
import com.dev.pimmer.models.ReportRequest
import com.dev.pimmer.models.ReportResponse
import com.dev.pimmer.repository.ProductsRepository
import livedata.SingleLiveEvent
import resource.Resource

class ReportViewModel(private val productsRepository: ProductsRepository) : ViewModel() {

    private var productId: String? = null
    private var storeId: String? = null

    // Reloaded to request the report reasons again
    private val reasonsTrigger = SingleLiveEvent<Any>()

    private val reportRequest = SingleLiveEvent<ReportRequest>()

    /**
     * switchMap starts a new liveData block for each request and drops the output of the previous
     * block; if storeId is null, nothing is emitted, not even loading.
     */
    val sentResult: LiveData<Resource<ReportResponse>> = reportRequest.switchMap {
        liveData {
            val sId = storeId ?: return@liveData
            emit(Resource.loading(null))
            emit(productsRepository.sendReport(sId, it))
        }
    }

    val reasons: LiveData<Resource<List<ReportModel>>> =
        reasonsTrigger.switchMap {
            liveData {
                emit(Resource.loading(null))
                emit(productsRepository.getReportReasons())
            }
        }

    private fun onReportSelected(report: ReportModel) {
        // If productId is null the tap is dropped; otherwise the request pairs the product with
        // the tapped reason's complainId.
        productId?.let { reportRequest.value = ReportRequest(it, report.complainId) }
    }

    fun loadReasons(productId: String, storeId: String) {
        this.productId = productId
        this.storeId = storeId
        // Each call fires the trigger again, so calling it twice reloads the reasons and the later
        // ids replace the earlier ones.
        reasonsTrigger.call()
    }

    /**
     * The listener sends taps back into this ViewModel, so the adapter itself needs no repository
     * or ids.
     */
    fun createAdapter(): ReportAdapter =
        ReportAdapter(object : ReportAdapter.OnReportClickListener {
            override fun onReportClick(report: ReportModel) = onReportSelected(report)
        })

}
