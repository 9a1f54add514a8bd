/*
 * One entry of the array parsed from the CMS rates-button URL by getRatesButtonData. Its fields
 * are private and reached through getter and setter pairs. The "categories" key fills categoryIds
 * as a list of strings.
 */
package de.miletix.product.details.backend.data

import com.google.gson.annotations.SerializedName

@Suppress("RedundantVisibilityModifier", "PropertyName")
class RatesButton {

    private var leadInText: String? = null
    private var buttonText: String? = null
    private var url: String? = null
    @SerializedName("categories")
    private var categoryIds: List<String>? = null

    fun getLeadInText(): String? = leadInText

    fun setLeadInText(leadInText: String) {
        this.leadInText = leadInText
    }

    fun getButtonText(): String? = buttonText

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    fun getUrl(): String? = url

    fun setUrl(url: String) {
        this.url = url
    }

    fun getCategoryIds(): List<String>? = categoryIds

    fun setCategoryIds(categoryIds: List<String>) {
        this.categoryIds = categoryIds
    }
}
