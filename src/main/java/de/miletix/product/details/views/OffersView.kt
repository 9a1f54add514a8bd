/*
 * Renders a list of shop offers as inflated rows, optionally framed by a header and by a footer
 * that leads to OffersActivity. The header flag, footer flag and row limit are plain fields that
 * are read only when setOffers runs, so they must be set before that call; changing them
 * afterwards does not alter rows already added. Each inflated widget is found by id and then has
 * its id cleared to NO_ID, so repeated inflations of one layout do not collide during lookup.
 */
package de.miletix.product.details.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import de.miletix.product.details.OffersActivity
import de.miletix.product.details.ProductDetails
import de.miletix.product.details.R
import de.miletix.product.details.backendHandlerAccess
import de.miletix.product.details.instance
import de.miletix.product.details.backend.data.Offer
import java.util.Locale

class OffersView : LinearLayout {
    companion object {
        private val TAG = OffersView::class.java.simpleName

        /**
         * A value of -1 means no row limit; setOffers compares against it to decide whether to
         * count rows at all.
         */
        private var DEFAULT_ROWS_COUNT = -1
    }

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
        orientation = VERTICAL
    }

    private var hasFooter = false
    private var hasHeader = false
    private var maxRowsCount = DEFAULT_ROWS_COUNT

    fun setFooterEnabled(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    fun setHeaderEnabled(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun setMaxRowsCount(maxRowsCount: Int) {
        this.maxRowsCount = maxRowsCount
    }

    /**
     * Appends views each time it is called and never clears earlier ones; a null or empty list
     * adds nothing.
     */
    fun setOffers(
        productName: String,
        productId: String?,
        offers: List<Offer>? = ArrayList()
    ) {

        if (offers == null || offers.isEmpty()) return

        if (hasHeader) {
            inflate(context, R.layout.v_product_section_header, this)
            findViewById<TextView>(R.id.product_section_header).apply {
                id = View.NO_ID
                setText(R.string.chip_recomenndations)
            }
        }
        var count = 0
        for (offer in offers) {
            inflate(context, R.layout.v_product_offer, this)
            findViewById<ImageView>(R.id.listImage).apply {
                id = View.NO_ID
                val merchants = offer.merchants
                // Only the first merchant's image is requested, and only if backendHandlerAccess
                // is available.
                if (merchants != null && merchants.size > 0) {
                    val merchantId = merchants[0].id
                    ProductDetails.instance.backendHandlerAccess?.requestMerchantImage(merchantId, this)
                }
            }

            findViewById<TextView>(R.id.price).apply {
                val price = offer.price
                // The price is formatted with the German locale and the format_price resource
                // string, whatever the device language.
                val priceText = String.format(
                    Locale.GERMANY,
                    context.getString(R.string.format_price), price
                )
                text = priceText
                id = View.NO_ID
            }

            val baseprice = offer.getBaseprice()
            // The base price is shown only when it exists and reports itself valid, with its unit
            // appended directly after the formatted amount.
            baseprice?.takeIf { baseprice.isValid }?.let { baseprice ->

                findViewById<TextView>(R.id.basePrice).apply {
                    id = View.NO_ID
                    var priceText = String.format(
                        Locale.GERMANY,
                        context.getString(R.string.format_price), baseprice.fromPrice
                    )
                    priceText += baseprice.amountUnit
                    text = priceText
                }
            }
            // An invalid base price leaves its view empty; its id is cleared too, so a later
            // offer's base price lands in its own row.
            findViewById<View>(R.id.basePrice)?.id = View.NO_ID
            findViewById<MaterialButton>(R.id.toShop).apply {
                id = View.NO_ID

                val buttonBackgroundResId = ProductDetails.instance.buttonBackgroundResId
                // A value of -1 skips the override and leaves the layout's own tint; the text
                // colour below follows the same rule.
                if (buttonBackgroundResId != -1) {
                    backgroundTintList = context.resources.getColorStateList(buttonBackgroundResId)
                }
                val buttonTextColorResId = ProductDetails.instance.buttonTextColorResId
                if (buttonTextColorResId != -1) {
                    setTextColor(ContextCompat.getColor(context, buttonTextColorResId))
                }

                // Each listener captures its own offer, so every button opens that offer's
                // tracking URL.
                setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(offer.appsTrackingUrl))
                        context.startActivity(intent)
                    }
                })
            }
            // Rows are counted after they are added. A limit of 3 stops after the third row, and a
            // limit of 0 still shows one row before breaking.
            if (maxRowsCount != DEFAULT_ROWS_COUNT) {
                val shouldBreak = ++count >= maxRowsCount
                if (shouldBreak) {
                    break
                }
            }
        }

        // The offers note is appended whenever at least one offer exists.
        inflate(context, R.layout.v_offers_text, this)
        findViewById<TextView>(R.id.offers_text_view).apply {
            id = View.NO_ID
            setText(R.string.text_offerview)
        }

        // With the default limit of -1, any non-empty list passes the size test, so the footer
        // then depends on hasFooter alone. With a limit of 3, five offers show the footer but
        // three offers do not.
        if (offers.size > maxRowsCount && hasFooter) {
            inflate(context, R.layout.v_product_section_footer, this)
            findViewById<TextView>(R.id.product_section_footer).apply {
                id = View.NO_ID
                setText(R.string.more_offers)
            }
            findViewById<ImageView>(R.id.categoryIcon).apply {
                id = View.NO_ID
                setImageResource(ProductDetails.instance.footerArrowIconResId)
            }
            findViewById<View>(R.id.product_section_footer_btn).apply { id = View.NO_ID }.setOnClickListener {
                val intent = Intent(context, OffersActivity::class.java)
                // productId may be null and is passed to OffersActivity as given.
                intent.putExtra(OffersActivity.EXTRA_PRODUCT_ID, productId)
                intent.putExtra(OffersActivity.EXTRA_PRODUCT_NAME, productName)
                context.startActivity(intent)
            }
        }
    }
}
