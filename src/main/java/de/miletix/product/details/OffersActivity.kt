/*
 * Shows the full list of offers for one product, taken from the intent's extras. onCreate reads
 * the product name and id and asks the shared backend handler for that product's offers, with the
 * activity itself as the delegate for the response. onResponseSuccess then hands the returned
 * offers to the OffersView in the layout. ProductDetails.init must have run before this screen
 * opens, because getInstance throws otherwise.
 */
package de.miletix.product.details

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.networking.jsonapi.ResourceExt
import de.miletix.product.details.backend.data.Offer
import de.miletix.product.details.views.OffersView

class OffersActivity : AppCompatActivity(), BackendResponseDelegate<ResourceExt<*>> {

    companion object {
        val EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME"
        val EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
    }

    private var productId: String? = null
    private var productName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(ProductDetails.getInstance().theme)

        setContentView(R.layout.activity_offers_full)

        supportActionBar?.setDisplayHomeAsUpEnabled(true); //show back button
        title = getString(R.string.text_offers)

        productName = intent.getStringExtra(EXTRA_PRODUCT_NAME)
        productId = intent.getStringExtra(EXTRA_PRODUCT_ID)

        // Without a product id no request is sent and the offers view stays empty.
        productId?.let { id ->
            ProductDetails.getInstance().getBackendHandlerAccess()?.getOffersByProductId(id, -1, -1, this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResponseSuccess(resourceExt: ResourceExt<*>) {
        // The response resources are treated as the offers list. A null list shows nothing.
        val offers: List<Offer>? = resourceExt.resources as List<Offer>?

        offers?.let {
            val offersView = findViewById<OffersView>(R.id.offers_full)
            // Offers are only shown when the product name extra was present. The id is passed
            // through even if it is null.
            productName?.let { name ->
                offersView.setOffers(name, productId, offers)
            }
        }
    }

    override fun onResponseError(responseError: BackendResponseError) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
