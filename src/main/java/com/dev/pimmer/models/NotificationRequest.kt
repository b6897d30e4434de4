/*
 * Pairs a notification id with its new flag; as a plain class it gets no generated equals or copy.
 */
package com.dev.pimmer.models

class NotificationRequest(val new: Boolean = false, val notificationId: String = "")
