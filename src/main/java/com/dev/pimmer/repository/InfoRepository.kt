/*
 * Fetches info details, order help content and a notification count from InfoService and returns
 * each outcome as a Resource made by ResultHandler. Each method runs one service call inside
 * apiCall, passes the result to handler.success, and turns any Exception thrown along the way into
 * handler.error. Callers therefore receive a Resource instead of an exception.
 */
package com.dev.pimmer.repository

import api.InfoService
import api.apiCall
import com.dev.pimmer.models.Content
import com.dev.pimmer.models.InfoDetails
import com.dev.pimmer.models.NotificationsCountModel
import resource.Resource
import result.ResultHandler

class InfoRepository(
    private val infoApi: InfoService,
    private val handler: ResultHandler
) {

    suspend fun getInfo(storeId: String, infoId: String): Resource<InfoDetails> {
        return try {
            handler.success(
                apiCall<InfoDetails> { InfoService.DefaultImpls.`getInfo$default`(
                    infoApi,
                    storeId,
                    infoId,
                    null, null, null, null, it, 60, null
                ) }
            )
        } catch (e: Exception) {
            // Only Exception subclasses are caught here, and the failure comes back as the
            // Resource that handler.error builds rather than propagating.
            handler.error(e)
        }
    }

    suspend fun getOrdersHelp(orderId: String): Resource<Content> {
        return try {
            handler.success(
                apiCall<Content> { InfoService.DefaultImpls.`getOrdersHelp$default`(
                    infoApi,
                    orderId,
                    null, null, null, null, it, 30, null
                ) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getNotificationsSize(storeId: String): Resource<String> {
        return try {
            val notifications = apiCall<NotificationsCountModel> { InfoService.DefaultImpls.`getNotificationsCount$default`(
                infoApi,
                storeId,
                null, null, null, null, it, 30, null
            ) }
            // Only the response's count field is kept, converted to its string form, so a count of
            // 5 becomes the Resource value "5".
            handler.success(
                notifications.count.toString()
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
