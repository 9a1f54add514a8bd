/*
 * Category resource mapped from a JSON:API response. Its visible and active flags are exposed only
 * through read-only getters, and its price filters are read from the "priceFilter" key. Categories
 * order themselves by position.
 */
package de.miletix.product.details.backend.data

import at.rags.morpheus.Resource

import com.google.gson.annotations.SerializedName

@Suppress("RedundantVisibilityModifier", "PropertyName")
class Category : Resource(), Comparable<Category> {

    private val visible: Boolean = false
    val isVisible: Boolean
        get() = visible
    val coupons: Any? = null
    val minPrice: Double = 0.toDouble()
    val fullName: String? = null
    val displayManufacturer: Boolean = false
    val manufacturerLabel: String? = null
    val automapping: Any? = null
    val clickCount: Int = 0
    val parentId: Int = 0
    val name: String? = null
    val position: Int = 0
    @SerializedName("priceFilter")
    val priceFilters: List<PriceFilter>? = null
    val state: Int = 0
    val parentName: String? = null
    val maxPrice: Double = 0.toDouble()
    private val active: Boolean = false
    val isActive: Boolean
        get() = active

    /**
     * Sorts ascending by position. Example: position 2 against 5 gives -3, so the first category
     * comes first.
     */
    override fun compareTo(category: Category): Int {
        return position - category.position
    }

}
