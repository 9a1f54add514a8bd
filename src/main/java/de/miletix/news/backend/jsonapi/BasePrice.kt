/*
 * Price data with a min/max range, unit and amount; derives a unit suffix, a validity flag and a
 * starting price.
 */
package de.miletix.news.backend.jsonapi

data class BasePrice(
        val min: Double,
        val max: Double,
        val unit: String,
        val price: Double,
        val amount: Int
) {

    /**
     * With unit "kg", amount 3 gives "/3kg", amount 1 gives "/kg".
     */
    fun getAmountUnit(): String = if(unit.isNotEmpty()) "/${if(amount > 1) "$amount${unit}" else unit}" else ""

    fun isValid() = when {
        price > 0 -> true
        min > 0 && unit.isNotEmpty() -> true
        else -> false
    }

    fun getFromPrice() = when {
        min > 0 -> min
        price > 0 -> price
        else -> 0.0
    }

    constructor() : this(0.0, 0.0, "", 0.0, 0)
}
