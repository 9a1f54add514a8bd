/*
 * Wrapper holding one value string for a merchant's payment methods.
 */
package de.miletix.product.details.backend.data

class PaymentMethods {

    val value: String? = null
}
