/*
 * A vertical layout that builds a rates call-to-action from a RatesButton: an optional section
 * header, a button and a lead-in text. The button's label and target URL come from the data. Its
 * background and text colour come from the ProductDetails singleton. setHasHeader only stores a
 * flag that setRatesButton reads while it builds, so it must be called first. Each call to
 * setRatesButton inflates and appends a new set of views.
 */
package de.miletix.product.details.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.miletix.product.details.ProductDetails
import de.miletix.product.details.R
import de.miletix.product.details.backend.data.RatesButton

class RatesButtonView : LinearLayout {

    companion object {

        private val TAG: String = RatesButtonView::class.java.simpleName
    }

    private var hasHeader: Boolean = false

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

    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun setRatesButton(button: RatesButton) {
        // 1. Header
        if (hasHeader) {
            inflate(context, R.layout.v_product_section_header, this)
            findViewById<TextView>(R.id.product_section_header).also {
                // The id is cleared right after lookup, so a later findViewById in this container
                // finds the next newly inflated copy instead of this one. The same is done for the
                // button and the lead-in text.
                it.id = View.NO_ID
                it.setText(R.string.rates_recomenndations)
            }
        }

        // 2. Rate button
        inflate(context, R.layout.v_rates_button, this)

        findViewById<Button>(R.id.rates_click_out).also {
            it.id = View.NO_ID

            val buttonBackgroundResId = ProductDetails.getInstance().buttonBackgroundResId
            // NO_ID (-1) means no override, and the layout's own background stays in place.
            if (buttonBackgroundResId != View.NO_ID) {
                it.setBackgroundResource(buttonBackgroundResId)
            }

            val buttonTextColorResId = ProductDetails.getInstance().buttonTextColorResId
            if (buttonTextColorResId != View.NO_ID) {
                it.setTextColor(ContextCompat.getColor(context, buttonTextColorResId))
            }

            it.text = button.getButtonText()

            // Click Listener und Intent erstellen
            it.setOnClickListener(View.OnClickListener { view ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(button.getUrl()))
                // The URL opens in whatever app handles ACTION_VIEW, started from this view's
                // context.
                context.startActivity(intent)
            })
        }

        // 3. Lead-In Text
        findViewById<TextView>(R.id.rates_description).also {
            it.id = View.NO_ID
            it.text = button.getLeadInText()
        }
    }
}
