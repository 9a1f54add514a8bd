/*
 * Unit price data of an offer, from which a display suffix, a starting price and a validity flag
 * are derived.
 */
package de.miletix.product.details.backend.data

@Suppress("RedundantVisibilityModifier", "PropertyName")
class BasePrice {
    private var min = 0.0
    private var max = 0.0
    private var unit: String? = null
    private var amount: Int = 0
    private var price = 0.0

    val amountUnit: String
        get() {

            // Example: unit "kg" with amount 100 gives "/100kg", with amount 1 gives "/kg", and a
            // null or empty unit gives "".
            return if (unit == null || unit!!.isEmpty()) {
                ""
            } else "/" + if (amount > 1) amount.toString() + unit!! else unit
        }

    val fromPrice: Double
        get() = if (min > 0) min else if (price > 0) price else 0.0

    val isValid: Boolean
        get() = price > 0 || min > 0 && unit != null && !unit!!.isEmpty()

    fun setMin(min: Int) {
        this.min = min.toDouble()
    }

    fun setMax(max: Int) {
        this.max = max.toDouble()
    }
}
