/*
 * Price-range entry of a category filter, implementing FilterValue; Category receives a list of
 * these from the "priceFilter" key. Its display name is built from the bounds. Its id falls back
 * to 0 when filterId is null, and count is fixed at -1.
 */
package de.miletix.product.details.backend.data

@Suppress("RedundantVisibilityModifier")
class PriceFilter : FilterValue {

    private var custom = false

    override var isCustom: Boolean
        get() = custom
        set(custom) {
            this.custom = custom
        }

    var filterId: Int? = null
    var valueId: Int? = null
    private var filterName: String? = null
    var minValue: Int = 0
    var maxValue: Int = 0
    private var selected: Boolean = false

    override var isSelected: Boolean
        get() = selected
        set(selected) {
            this.selected = selected
        }

    private var factorName: String? = null

    fun getFilterName(): String? = filterName

    fun setFilterName(filterName: String) {
        this.filterName = filterName
    }

    fun getFactorName(): String? = factorName

    fun setFactorName(factorName: String) {
        this.factorName = factorName
    }

    override val id: Int
        get() = this.filterId ?: 0

    override val name: String?
        get() = if (this.minValue > 0 && this.maxValue > 0) {
            "" + this.minValue + " bis " + this.maxValue + " " + this.factorName
        } else if (this.minValue > 0) {
            "ab " + this.minValue + " " + this.factorName
        } else if (this.maxValue > 0) {
            "bis " + this.maxValue + " " + this.factorName
        } else {
            this.filterName
        }

    override val count: Int
        get() = -1
}
