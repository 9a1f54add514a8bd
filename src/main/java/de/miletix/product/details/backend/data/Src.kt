/*
 * Holds three optional strings named large, medium and small as a Serializable object. Each getter
 * returns null until its setter runs, and the setters accept only non-null values.
 */
package de.miletix.product.details.backend.data

import java.io.Serializable

class Src : Serializable {
    private var large: String? = null
    private var medium: String? = null
    private var small: String? = null

    fun getSmall(): String? {
        return small
    }

    fun setSmall(small: String) {
        this.small = small
    }

    fun getMedium(): String? {
        return medium
    }

    fun setMedium(medium: String) {
        this.medium = medium
    }

    fun getLarge(): String? {
        return large
    }

    fun setLarge(large: String) {
        this.large = large
    }
}
