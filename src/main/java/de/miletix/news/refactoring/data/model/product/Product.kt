/*
 * Immutable model of one toplist product; minimum price may be null, and Gson fills "images" into
 * a mutable list of Image.
 */
package de.miletix.news.refactoring.data.model.product

import com.google.gson.annotations.SerializedName

data class Product(
    val toplistId: Long,
    val productId: Long,
    val productName: String,
    val priceMin: Double?,
    val position: Int,
    @SerializedName("images")
    val images: ArrayList<Image>,
    val testValue: Double,
    val testLink: String,
    val pricePerformance: Int
)
