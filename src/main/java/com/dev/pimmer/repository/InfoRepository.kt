package com.dev.pimmer.repository

import api.InfoService
import com.dev.pimmer.models.Content
import com.dev.pimmer.models.InfoDetails
import result.Resource
import result.ResultHandler

/**
 * Every call returns a Resource instead of throwing, and any Exception from the service is passed
 * to handler.error.
 */
class InfoRepository(
    private val infoApi: InfoService,
    private val handler: ResultHandler
) {

    suspend fun getInfo(type: String, token: String): Resource<InfoDetails> {
        return try {
            handler.success(
                infoApi.getInfo(
                    type,
                    token
                )
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getOrdersHelp(token: String): Resource<Content> {
        return try {
            handler.success(
                infoApi.getOrdersHelp(
                    token
                )
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The count is turned into text inside the try, so a failure there also comes back through
     * handler.error.
     */
    suspend fun getNotificationsSize(token: String): Resource<String> {
        return try {
            val notifications = infoApi.getNotificationsCount(
                token
            )
            handler.success(
                notifications.count.toString()
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
