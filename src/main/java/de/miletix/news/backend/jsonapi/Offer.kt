/*
 * Holds one product offer read as a JSON:API resource: its price and base price, currency, click
 * cost, tracking link, delivery time, and its merchants.
 */
package de.miletix.news.backend.jsonapi

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

data class Offer(
        val description: String,
        val timestamp: String,
        val additionalOfferCount: Int,
        val price: Double,
        val currency: String,
        val revenueType: String,
        val costPerClick: Double,
        val appsTrackingUrl: String,
        val deliveryTime: String,
        val baseprice: BasePrice,
        @field:Relationship("merchant") val merchants: List<Merchant>): Resource() {

    /**
     * Fills every field with an empty or zero value, so an Offer can be created with no arguments.
     */
    constructor() : this(
            "",
            "",
            0,
            0.0,
            "",
            "",
            0.0,
            "",
            "",
            BasePrice(),
            emptyList()
    )

}
