/*
 * Groups Media items under an id with a thumbnail; isActivated is transient, so serializers that
 * skip transient fields leave it out.
 */
package com.dev.pimmer.models

data class MediaWrapper(val id: String = "",
                        val items: List<Media> = emptyList(),
                        val thumbnailMedia: String = "",
                        @Transient val isActivated: Boolean = false)
