/*
 * Shows a product's details screen. onCreate searches by EAN when that extra is present, otherwise
 * fetches by product id, and routes the answer to productsResponseDelegate. That delegate keeps
 * the first returned Product, fills the gallery and title, then asks for offers and rates-button
 * data and calls setupEditorialData. The offers and rates-button delegates fill their views only
 * when their own responses arrive. They read the shared product and productId fields, so they
 * depend on the product response having been handled first.
 */
package de.miletix.product.details

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.networking.jsonapi.ResourceExt
import de.miletix.product.details.backend.data.Offer
import de.miletix.product.details.backend.data.Product
import de.miletix.product.details.backend.data.RatesButton
import de.miletix.product.details.views.EditorialView
import de.miletix.product.details.views.OffersView
import de.miletix.product.details.views.PictureGalleryAdapter
import de.miletix.product.details.views.RatesButtonView
import de.miletix.product.details.views.RatingScoresView
import de.miletix.product.details.views.TestdataView
import de.miletix.utils.RatingResourceHelper
import java.util.Locale

class ProductDetailsActivity : AppCompatActivity() {

    companion object {

        private val TAG = ProductDetailsActivity::class.java.simpleName

        /**
         * Readable from outside but assignable only here; callers put the product id in the intent
         * under this key.
         */
        var EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
            private set

        var EXTRA_EAN = "EXTRA_EAN"
            private set
    }

    /**
     * Starts as the intent extra and is then replaced by the loaded product's id, so an EAN lookup
     * still yields an id for the offers request and for OffersView.
     */
    private var productId: String? = null

    /**
     * Set only in productsResponseDelegate and null until then; while it is null the rates-button
     * delegate and setupEditorialData show nothing product-specific.
     */
    private var product: Product? = null

    private var offersResponseDelegate: BackendResponseDelegate<ResourceExt<*>> = object : BackendResponseDelegate<ResourceExt<*>> {

        override fun onResponseSuccess(t: ResourceExt<*>) {
            Log.d(TAG, "onResponseSuccess: " + t.toString())


            // Null resources skip the whole block; resources that are not Offer are dropped, and
            // an empty list still configures and fills the view.
            t.resources?.run {
                var offersList = ArrayList<Offer>()

                for (offer in this) {
                    if (offer is Offer) {
                        offersList.add(offer)
                    }
                }
                var offersView = findViewById<OffersView>(R.id.product_offers)
                offersView.setHeaderEnabled(true)
                offersView.setMaxRowsCount(3)
                offersView.setFooterEnabled(true)
                val productName = findViewById<TextView>(R.id.productName)
                // The name comes from the title view, so it is the fullName set by
                // productsResponseDelegate, or the layout's own text if fullName was null.
                offersView.setOffers(productName.text.toString(), productId, offersList)
            }
        }

        override fun onResponseError(responseError: BackendResponseError) {
            Log.d(TAG, "onResponseError: " + responseError.message)
        }
    }

    private var productsResponseDelegate: BackendResponseDelegate<ResourceExt<*>> = object : BackendResponseDelegate<ResourceExt<*>> {

        override fun onResponseSuccess(t: ResourceExt<*>) {
            Log.d(TAG, "onResponseSuccess: " + t.toString())

            t.resources?.run {
                // An empty list leaves the overview hidden and sends none of the follow-up
                // requests.
                if (isNotEmpty()) {

                    Log.d(TAG, "onResponseSuccess: resources size: " + size)

                    findViewById<View>(R.id.product_overview).visibility = View.VISIBLE

                    // Only the first resource is used; the cast throws ClassCastException if it is
                    // not a Product.
                    product = this[0] as Product

                    product?.run {
                        val productImages = images

                        val galleryAdapter = PictureGalleryAdapter(productImages)
                        val galleryRecyclerView = findViewById<RecyclerView>(R.id.product_picture_gallery)
                        galleryRecyclerView.adapter = galleryAdapter
                        galleryRecyclerView.layoutManager = LinearLayoutManager(this@ProductDetailsActivity, LinearLayoutManager.HORIZONTAL, false)

                        val title = fullName

                        if (title != null) {
                            val titleTextView = findViewById<TextView>(R.id.productName)
                            titleTextView.text = title
                        }

                        // Replaces the intent's id with the loaded product's id; if that id is
                        // null, no offers request is made.
                        productId = id

                        productId?.also {
                            ProductDetails.instance
                                .backendHandlerAccess
                                .getOffersByProductId(it, 4, 0, offersResponseDelegate)
                        }

                        // Requested only after product is set, because ratesButtonDelegate needs
                        // the product's category to pick a button.
                        ProductDetails.instance
                            .backendHandlerAccess
                            .getRatesButtonData(ratesButtonDelegate)

                        setupEditorialData()
                    }
                }
            }
        }

        override fun onResponseError(responseError: BackendResponseError) {
            Log.d(TAG, "onResponseError: " + responseError.message)
        }
    }

    private var ratesButtonDelegate: BackendResponseDelegate<Array<RatesButton>> = object : BackendResponseDelegate<Array<RatesButton>> {
        override fun onResponseSuccess(t: Array<RatesButton>) {
            Log.i(TAG, "ratesButtonDelegate / onResponseSuccess!")

            // The whole button set is stored in the helper first, and the lookup by category below
            // reads from it.
            CategoryRatesButtonHelper.instance.setRatesButtons(t)

            product?.run {
                val productCategory = category

                // Without a category there is no button to look up.
                val category = productCategory
                    .firstOrNull() ?: return@run

                // When the helper has no button for this category, the result is null and the
                // button view stays untouched.
                val productRatesButtonData = CategoryRatesButtonHelper.instance
                    .getRatesButton(category)

                productRatesButtonData?.run {
                    val buttonView = findViewById<RatesButtonView>(R.id.rates_buttonview)
                    buttonView.setHasHeader(true)
                    buttonView.setRatesButton(this)
                }
            }
        }

        override fun onResponseError(responseError: BackendResponseError) {
            Log.i(TAG, "ratesButtonDelegate / onResponseError: " + responseError.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before setContentView so that the inflated views use it.
        setTheme(ProductDetails.instance.theme)
        setContentView(R.layout.activity_editorial)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(getString(R.string.title_details))

        // May be null; it is used only when no EAN extra is given, and then it is passed on as it
        // is.
        productId = intent.getStringExtra(EXTRA_PRODUCT_ID)

        val productEAN = intent.getStringExtra(EXTRA_EAN)

        // When both extras are present, the EAN takes precedence over the product id.
        if (productEAN != null) {
            ProductDetails.instance
                .backendHandlerAccess
                .searchProductByEAN(productEAN, productsResponseDelegate)
        } else {
            ProductDetails.instance
                .backendHandlerAccess
                .getProductById(productId, productsResponseDelegate)
        }
    }

    fun setupEditorialData() {
        val editorials = product?.editorials

        // Only the first editorial is shown; null or empty editorials fall to the else branch.
        if (editorials != null && !editorials.isEmpty()) {
            val editorial = editorials[0]

            val pricePerformance = editorial.pricePerformance
            // Zero or negative values leave the price-performance row hidden and the chip result
            // text unset.
            if (pricePerformance > 0) {
                val ppText = RatingResourceHelper.getText(this, pricePerformance)

                findViewById<LinearLayout>(R.id.pricePerformanceView).visibility = View.VISIBLE

                val productPricePerformance = findViewById<TextView>(R.id.productPricePerformance)
                productPricePerformance.text = ppText
                findViewById<TextView>(R.id.productChipRatingResult).setText(R.string.chip_testergebnis)
            }

            val totalRatingScore = editorial.totalRatingScore

            if (totalRatingScore > 0) {
                // The German locale gives comma decimal separators, so if the format has decimals,
                // 87.5 appears as 87,5 before the percent sign is appended.
                val ratingScoreString = String.format(Locale.GERMANY, getString(R.string.format_rating), totalRatingScore)


                val chipRatingText = "$ratingScoreString %"
                val chipRatingTextView = findViewById<TextView>(R.id.productChipRating)
                chipRatingTextView.text = chipRatingText
                // toInt truncates, so a score of 87.9 selects the drawable for 87 and sets
                // progress to 87.
                val progressDrawable = RatingResourceHelper.getProgressBarDrawable(this, totalRatingScore.toInt())

                val ratingProgressBar = findViewById<ProgressBar>(R.id.productProgressBar)
                ratingProgressBar.progressDrawable = progressDrawable


                ratingProgressBar.progress = totalRatingScore.toInt()
            }

            // The not-rated text is shown only when both values are exactly zero; negative values
            // hit neither this branch nor the ones above.
            if (pricePerformance == 0 && totalRatingScore == 0.0) {
                findViewById<TextView>(R.id.productChipRatingResult).setText(R.string.not_rated_yet)
            }

            findViewById<EditorialView>(R.id.product_editorial).let {
                it.setEditorial(editorial)
            }

            editorial.ratingScores?.let { ratingScores ->
                if (ratingScores.isNotEmpty()) {
                    findViewById<RatingScoresView>(R.id.product_ratingscores).let {
                        it.setHeaderEnabled(true)
                        it.setRatingScores(ratingScores)
                        it.visibility = View.VISIBLE
                    }
                }
            }

            // Only the first test data entry is shown, limited to three rows with a footer.
            product?.testdata?.let {
                if (it.isNotEmpty()) {
                    val testData = it[0]

                    findViewById<TestdataView>(R.id.product_testdata).let {
                        it.setHeaderEnabled(true)
                        it.setMaxRowsCount(3)
                        it.setFooterEnabled(true)
                        it.setTestdata(testData)
                    }
                }
            }

        } else {
            // With no editorials, the chip result says the product is not rated yet.
            val tv = findViewById<TextView>(R.id.productChipRatingResult)
            tv.setText(R.string.not_rated_yet)
        }

        // Jumps back to the top once the content is filled, since the views added above can leave
        // the scroll position further down.
        findViewById<ScrollView>(R.id.product_scroll).fullScroll(View.FOCUS_UP)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        var id = item?.itemId

        // The action-bar up arrow closes this screen instead of going to a parent activity.
        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
