/*
 * Serves the products of a category as LiveData. It logs the call, runs the remote fetch through
 * OnlyRemoteStrategy, and maps each emitted Resource to a list of products.
 */
package de.miletix.news.refactoring.data.repository.respositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.data.remote.product.ProductDataSource
import de.miletix.news.refactoring.data.repository.respositories.product.IProductRepository
import de.miletix.news.refactoring.data.repository.strategies.OnlyRemoteStrategy
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.utils.Clog

class ProductRepository(
    private val dataSource: ProductDataSource
) : IProductRepository {

    override fun getProducts(categoryId: Int, sorting: String): LiveData<Resource<List<Product>>> {
        Clog(this.javaClass.simpleName, "Get products")
        return OnlyRemoteStrategy
            .resultLiveData {
                dataSource.fetchProducts(categoryId, sorting)
            }.map { ProductMapper.mapFromResponseToModel(it) }
    }
}
