/*
 * Merchant resource that Offer links through its "merchant" relationship and that the
 * grouped-offers request pulls in with include=merchant. It holds contact, legal, certificate,
 * payment and shipping data, mostly as nullable strings. The active flag is exposed only through
 * isActive, and the numeric fields start at 0.
 */
package de.miletix.product.details.backend.data

import at.rags.morpheus.Resource

@Suppress("RedundantVisibilityModifier")
class Merchant : Resource() {

    val createdAt: String? = null

    val zipCode: String? = null
    val description: String? = null
    val paymentMethods: PaymentMethods? = null
    val type: String? = null
    val hotline: String? = null
    val name: String? = null
    val shippingMethods: ShippingMethods? = null
    val standardShippingCosts: String? = null
    private val active: Boolean = false
    val isActive: Boolean
        get() = active
    val isCertified: Boolean = false
    val priority: Int = 0
    val phone: String? = null
    val url: String? = null
    val certificateStatus: String? = null
    val certificateLastCheck: String? = null
    val specialConditions: String? = null
    val fax: String? = null
    val email: String? = null
    val freeShipping: Int = 0
    val minOrderValue: Int = 0
    val city: String? = null
    val commercialRegister: String? = null
    val authorizedRepresentative: String? = null
    val gtcLink: String? = null
    val privacy: String? = null
    val certificateNextCheck: String? = null
    val tax: String? = null
    val street: String? = null
}
