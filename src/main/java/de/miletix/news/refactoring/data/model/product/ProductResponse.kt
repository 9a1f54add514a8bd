/*
 * Wraps response entries, each pairing a string id with Product attributes.
 */
package de.miletix.news.refactoring.data.model.product

data class ProductResponse(var data: List<ProductResponseData>) {
    class ProductResponseData(val id: String, val attributes: Product)
}
