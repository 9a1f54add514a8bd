/*
 * Offer from the grouped-offers request, with price, currency, delivery and tracking data. Its
 * merchants come from the included "merchant" resources. The base price is private behind explicit
 * accessors and is null until set.
 */
package de.miletix.product.details.backend.data

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

@Suppress("RedundantVisibilityModifier")
class Offer : Resource() {

    @Relationship("merchant")
    val merchants: List<Merchant>? = null

    val price: Double = 0.toDouble()
    val costPerClick: Double = 0.toDouble()
    val appsTrackingUrl: String? = null
    val currency: String? = null
    val description: String? = null
    val revenueType: String? = null
    val deliveryTime: String? = null
    val additionalOfferCount: Int = 0
    val timestamp: String? = null

    private var baseprice: BasePrice? = null

    fun getBaseprice(): BasePrice? = baseprice

    fun setBaseprice(baseprice: BasePrice) {
        this.baseprice = baseprice
    }

}
