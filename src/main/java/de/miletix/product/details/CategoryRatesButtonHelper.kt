/*
 * Keeps one shared set of rates buttons and picks the one that belongs to a given category.
 * Callers store the array on the single instance through setRatesButtons, and getRatesButton then
 * looks through it.
 */
package de.miletix.product.details

import de.miletix.product.details.backend.data.Category
import de.miletix.product.details.backend.data.RatesButton

class CategoryRatesButtonHelper private constructor() {

    private var ratesButtons: Array<RatesButton>? = null
    private var mockMode: Boolean = false

    companion object {
        val instance: CategoryRatesButtonHelper = CategoryRatesButtonHelper()
    }

    /**
     * Each call replaces the whole stored array.
     */
    fun setRatesButtons(ratesButtons : Array<RatesButton>){
        ratesButtons?.let {
            this.ratesButtons = it
        }
    }

    fun getRatesButton(category: Category) : RatesButton? {
        if(mockMode){
            val ratesButton = RatesButton().apply {
                setButtonText("Zum Allnet-Flat-Vergleich")
                setLeadInText("Passendende Allnet Flat finden:")
                setUrl("https://www.tariff-compare.example/allnet-flat-vergleich/")
            }
            return ratesButton
        }

        // Checks buttons in array order and returns the first one whose category ids contain the
        // category's id. It returns null when no array was stored or no button matches.
        ratesButtons?.forEach {
            if(it.getCategoryIds()?.contains(category.id) == true)
                return it
        }
        return null
    }

}
