/*
 * Converts a product response into the list of each item's attributes and keeps the surrounding
 * Resource through changeData.
 */
package de.miletix.news.refactoring.data.repository.respositories

import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.data.model.product.ProductResponse
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.data.repository.utils.changeData

object ProductMapper {
    fun mapFromResponseToModel(response: Resource<ProductResponse>): Resource<List<Product>> {

        // If the response or its data is null, the list is null too, and changeData receives that
        // null.
        val list = response.data?.data?.map {
            it.attributes
        }
        return response.changeData(list)
    }
}
