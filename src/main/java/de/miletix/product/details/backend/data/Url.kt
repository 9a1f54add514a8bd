/*
 * Holds two read-only nullable strings; EditorialView links its footer to mobile.
 */
package de.miletix.product.details.backend.data

class Url {
    val canonical: String? = null
    val mobile: String? = null
}
