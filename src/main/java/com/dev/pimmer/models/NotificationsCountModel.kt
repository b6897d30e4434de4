/*
 * Holds a notification count, which is zero when none is given.
 */
package com.dev.pimmer.models

data class NotificationsCountModel(val count: Int = 0)
