/*
 * Wrapper holding one value string for a merchant's shipping methods.
 */
package de.miletix.product.details.backend.data

class ShippingMethods {

    val value: String? = null
}
