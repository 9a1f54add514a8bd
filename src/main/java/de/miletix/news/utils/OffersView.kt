/*
 * Builds a vertical list that adds one inflated offer row per Offer, then a closing text row. It
 * fills in the merchant image, formatted prices and shop-button clicks for each row. After every
 * row is inflated, its views are found by id and their ids are cleared, so the next findViewById
 * returns the newest row's views instead of the first row's. Shop clicks log a tracking event for
 * the first merchant and pass the offer's tracking URL to onOfferClickListener.
 */
package de.miletix.news.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.miletix.news.ChipApplication
import de.miletix.news.backend.DataHandler
import de.miletix.news.backend.jsonapi.BasePrice
import de.miletix.news.backend.jsonapi.Offer
import de.miletix.ultimate.R

import java.util.Locale

/**
 * This layout inflates a list of offers
 */
class OffersView : LinearLayout {

    var onOfferClickListener: OnOfferListClickListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        this.orientation = LinearLayout.VERTICAL
    }

    /**
     * An empty list inflates nothing, not even the closing text. Calling this again appends after
     * the existing rows, since no views are removed.
     */
    fun setOffers(productName: String, productId: String, offers: List<Offer>) {

        if (offers.size >= 1) {
            for (offer in offers) {
                // Passing this as the root attaches the new row to this layout.
                inflate(context, R.layout.v_product_offer, this)

                val img = findViewById<ImageView>(R.id.listImage)
                img.id = View.NO_ID

                if(offer.merchants!=null && offer.merchants.size>0) {
                    val  merchant= offer.merchants[0]

                    if(merchant != null) {
                        val merchantId = merchant.id;

                        DataHandler.requestMerchantImage(merchantId, img)
                    }
                }

                val price = findViewById<TextView>(R.id.price)
                // The German locale gives a comma as the decimal separator. For example, a pattern
                // of %.2f turns 12.5 into "12,50".
                val formattedPrice = String.format(Locale.GERMANY, context.getString(R.string.format_price), offer.price)
                price.text = formattedPrice
                price.id = View.NO_ID

                val basePrice: BasePrice? = offer.baseprice
                // The base price view's id is cleared for every offer; it is filled only when the
                // base price is valid.
                val basePriceView = findViewById<TextView>(R.id.basePrice)
                basePriceView.id = View.NO_ID
                if (basePrice != null && basePrice.isValid()) {
                    val formattedBasePrice = String.format(Locale.GERMANY, context.getString(R.string.format_price), basePrice.getFromPrice())
                    // The amount unit is appended directly after the formatted base price, with no
                    // separator added here.
                    basePriceView.text = formattedBasePrice + basePrice.getAmountUnit()
                }

                val toShop = findViewById<Button>(R.id.toShop)
                toShop.id = View.NO_ID
                toShop.setOnClickListener(OnClickListener {
                    // Tracking needs a non-null first merchant, but the tracking URL is handed on
                    // even when no merchant exists.
                    if (offer.merchants.isNotEmpty()) {
                        val merchant = offer.merchants[0]
                        if (merchant != null) {
                            ChipApplication.instance?.trackingHelper?.trackProductEvent(merchant.name, merchant.id, productName, productId)
                        }
                    }
                    onOfferClickListener?.onToShopClicked(offer.appsTrackingUrl)
                })
            }
            // Added only once, after all offer rows.
            inflate(context, R.layout.v_offers_text, this)
            val offersTextView = findViewById<TextView>(R.id.offers_text_view)
            offersTextView.id = View.NO_ID
            offersTextView.setText(R.string.text_offerview)
        }

    }

    interface OnOfferListClickListener {
        fun onToShopClicked(url: String)
    }
}
