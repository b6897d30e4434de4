/*
 * Notification record whose fields all have defaults, so Kotlin also generates a no-argument
 * constructor on the JVM.
 */
package com.dev.pimmer.models

data class NotificationModel(
    val message: String = "",
    val name: String = "",
    val new: Boolean = false,
    val notificationId: String = "",
    val storeId: String = "",
    val storeLogoUrl: String = "",
    val storeName: String = "",
    val timestampSend: Long = 0L,
    val url: String = ""
)
