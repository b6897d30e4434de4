/*
 * Holds a single result string, which is empty when none is supplied.
 */
package com.dev.pimmer.models

data class UserDeviceTokenSaveResponse(val result: String = "")
