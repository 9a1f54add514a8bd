/*
 * One pro or con entry of an Editorial, holding just its text value.
 */
package de.miletix.product.details.backend.data

class ProsCons {

    val value: String? = null
}
