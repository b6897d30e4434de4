/*
 * Three states of a network result: success, error, still loading.
 */
package com.dev.pimmer.utils.network

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
