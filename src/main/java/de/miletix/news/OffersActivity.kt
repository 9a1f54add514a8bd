/*
 * Shows the full offer list for one product whose id and name arrive as intent extras. onCreate
 * sets the up button and title, then starts a request through DataHandler. When the request
 * succeeds, the delegate fills the OffersView with the product name, the id and the returned
 * resources. The custom tabs helper is bound while the activity is started and unbound in onStop.
 */
package de.miletix.news

import android.os.Bundle
import android.view.MenuItem


import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.news.backend.DataHandler
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.product.details.backend.data.Offer
import de.miletix.product.details.views.OffersView
import de.miletix.ultimate.R

import de.miletix.networking.jsonapi.ResourceExt

class OffersActivity : ChipBaseActivity() {

    private var chipChromeTabHelper: ChipChromeTabHelper? = null
    private var productName = ""
    private var productId = ""
    /**
     * Relies on the content view set in onCreate, because the success callback looks up the
     * OffersView only when the response arrives.
     */
    private var offersDelegate: BackendResponseDelegate<ResourceExt<Offer>> = object : BackendResponseDelegate<ResourceExt<Offer>> {

        override fun onResponseSuccess(response: ResourceExt<Offer>) {
            val offers = response.resources
            val offersView = findViewById(R.id.offers_full) as OffersView
            offersView.setOffers(productName, productId, offers)

        }

        override fun onResponseError(error: BackendResponseError) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_offers_full)

        chipChromeTabHelper = ChipChromeTabHelper()

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.text_offers)

        // The caller must supply both extras under the companion keys before starting this
        // activity.
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID)
        productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME)
        DataHandler.getOffersByProductId(productId, -1, -1, offersDelegate)
    }

    /**
     * The up arrow enabled in onCreate closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onStart() {
        super.onStart()
        chipChromeTabHelper?.bindCustomTabsService(this)
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper?.unbindCustomTabsService(this)
    }

    companion object {

        val EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        val EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME"
    }
}
