/*
 * Wraps a single ReportRequest, nesting it under one data property.
 */
package com.dev.pimmer.models

data class ReportData (
    val data : ReportRequest
    )
