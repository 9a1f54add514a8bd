/*
 * Holds the product list state. Loads go through a reload trigger that switches into the
 * repository, and clicks become one-shot navigation events that the fragment observes. categoryId
 * and sorting are plain fields read at load time, so callers must set them before calling
 * loadProducts.
 */
package de.miletix.news.refactoring.presentation.productlist

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import de.miletix.news.OffersActivity
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.data.repository.respositories.product.IProductRepository
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.presentation.base.BaseViewModel
import de.miletix.news.refactoring.presentation.utils.Event
import de.miletix.news.refactoring.utils.Clog
import de.miletix.product.details.ProductDetailsActivity

class ProductListViewModel(private val productRepository: IProductRepository) : BaseViewModel() {

    /**
     * Within this class, only onUserRefresh sets this flag to true. Every other load clears it,
     * and so does each run of the switch map.
     */
    var pullToRefresh = false
    var categoryId = -1
    var sorting = "position"

    private var reloadTrigger = MutableLiveData<Boolean>()
    /**
     * Each new trigger value, even another true, makes the switch map call the repository again
     * with the current categoryId and sorting and drop the previous source.
     */
    val products: LiveData<Resource<List<Product>>> = Transformations.switchMap(reloadTrigger) {
        pullToRefresh = false
        productRepository.getProducts(categoryId, sorting)
    }
    // Wrapped in Event, so an observer attached to a new view does not act on an earlier click.
    val activityToStart = MutableLiveData<Event<Pair<Class<*>, Bundle>>>()
    val tabToOpen = MutableLiveData<Event<String>>()

    fun onUserRefresh() {
        // Set after loadProducts, which clears the flag for every other load.
        loadProducts()
        pullToRefresh = true
    }

    fun onProductClicked(productId: Long) {
        Clog(this.javaClass.simpleName, "Go to product details with productId: $productId")
        val bundle = Bundle()
        // The id travels as a string extra, so 42L becomes "42".
        bundle.putString(ProductDetailsActivity.EXTRA_PRODUCT_ID, productId.toString())
        activityToStart.value = Event(Pair(ProductDetailsActivity::class.java, bundle))
    }

    fun onTestClicked(link: String) {
        tabToOpen.value = Event(link)
    }

    fun onBestPricesClicked(productId: Long, productName: String) {
        Clog(this.javaClass.simpleName, "Go to best price with productId: $productId")
        val bundle = Bundle()
        bundle.putString(OffersActivity.EXTRA_PRODUCT_ID, productId.toString())
        bundle.putString(OffersActivity.EXTRA_PRODUCT_NAME, productName)
        activityToStart.value = Event(Pair(OffersActivity::class.java, bundle))
    }

    fun loadProducts() {
        pullToRefresh = false
        // Setting a value always notifies observers, even if it is the same value, so repeated
        // calls each cause a new load.
        reloadTrigger.value = true
    }
}
