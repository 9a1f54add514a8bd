/*
 * Wraps shipping methods as one string; data class equality compares by that value.
 */
package de.miletix.news.backend.jsonapi

data class ShippingMethods(val value: String)
