/*
 * Groups four string fields named for image sizes and a gallery.
 */
package de.miletix.news.backend.jsonapi

data class Images(
        val small: String,
        val medium: String,
        val large: String,
        val gallery: String
)
