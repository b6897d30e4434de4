/*
 * Wraps a single comment string, which has no default and must always be supplied.
 */
package com.dev.pimmer.models

data class CartCommentUpdate(val comment: String)
