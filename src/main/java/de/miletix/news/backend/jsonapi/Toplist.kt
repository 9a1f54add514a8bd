/*
 * Holds one toplist entry as a Morpheus JSON:API resource, with empty-string, zero and
 * blank-Images defaults for any field not set.
 */
package de.miletix.news.backend.jsonapi

import at.rags.morpheus.Resource

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Toplist(
        val name: String = "",
        val description: String = "",
        val link: String = "",
        val parentId: String = "",
        val rssLink: String = "",
        val toplistId: Int = 0,
        val priceMin: String = "",
        val productId: Int = 0,
        val productName: String = "",
        val trackingLink: String = "",
        val position: Int = 0,
        val testValue: Double = 0.0,
        val pricePerformance: Int = 0,
        val testLink: String = "",
        val images: Images = Images("", "", "", "")
) : Resource()
