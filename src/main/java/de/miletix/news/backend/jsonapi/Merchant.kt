/*
 * Models a merchant record as a Morpheus JSON:API resource. One immutable data class holds the
 * merchant's profile, shop terms, contact details and certificate fields. Payment and shipping
 * methods are wrapped in their own single-string types.
 */
package de.miletix.news.backend.jsonapi

import at.rags.morpheus.Resource

/**
 * Every property is a read-only val, so a changed merchant must be built anew, for example with
 * copy.
 */
data class Merchant(
        val name: String,
        val isCertified: Boolean,
        val createdAt: String,
        val active: Boolean,
        val priority: Int,
        val url: String,
        val type: String,
        val description: String,
        val paymentMethods: PaymentMethods,
        val shippingMethods: ShippingMethods,
        val standardShippingCosts: String,
        val freeShipping: Int,
        val minOrderValue: Int,
        val specialConditions: String,
        val zipCode: String,
        val street: String,
        val city: String,
        val hotline: String,
        val phone: String,
        val fax: String,
        val email: String,
        val gtcLink: String,
        val commercialRegister: String,
        val privacy: String,
        val tax: String,
        val authorizedRepresentative: String,
        val certificateLastCheck: String,
        val certificateNextCheck: String,
        val certificateStatus: String
) : Resource() {
    /**
     * Builds an instance with no arguments: strings are empty, flags false, numbers zero, and both
     * method wrappers hold empty values.
     */
    constructor() : this("", false, "", false, 0, "", "", "", PaymentMethods(""), ShippingMethods(""), "", 0, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
}
