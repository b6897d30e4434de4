/*
 * Pairs a complain id with its name; both default to empty strings.
 */
package com.dev.pimmer.models

data class ReportModel (
    val complainId:String = "",
    val complainName:String = "",
    ){
}
