/*
 * Fetches the products of one top-list category in the order the caller asks for and passes the
 * raw Response to the inherited getResource.
 */
package de.miletix.news.refactoring.data.remote.product

import de.miletix.news.refactoring.data.model.product.ProductResponse
import de.miletix.news.refactoring.data.remote.base.BaseDataSource
import de.miletix.news.refactoring.data.remote.news.ChipService
import de.miletix.news.refactoring.data.repository.utils.Resource

class ProductDataSource
    (private val chipService: ChipService) : BaseDataSource() {

    // Example: categoryId 7 and sorting "price" send filter[toplist.toplistId.eq]=7,
    // page[limit]=200 and sort=price, with the sorting string passed through unchecked.
    suspend fun fetchProducts(categoryId: Int, sorting: String): Resource<ProductResponse> = getResource {
        chipService.fetchProducts(
            mapOf(
                "filter[toplist.toplistId.eq]" to categoryId.toString(),
                "page[limit]" to PAGE_LIMIT.toString(),
                "sort" to sorting
            )
        )
    }

    companion object {
        const val PAGE_LIMIT = 200
    }

}
