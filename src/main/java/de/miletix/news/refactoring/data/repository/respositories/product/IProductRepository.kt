/*
 * Declares how a category's products, ordered by a sorting string, are loaded as observable
 * resources.
 */
package de.miletix.news.refactoring.data.repository.respositories.product

import androidx.lifecycle.LiveData
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.data.repository.utils.Resource

interface IProductRepository {
    fun getProducts(categoryId: Int, sorting: String): LiveData<Resource<List<Product>>>
}
