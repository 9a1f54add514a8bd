/*
 * Inflates the shopping banner layout in every constructor and swaps one character of its
 * disclaimer string for a small red cart icon.
 */
package de.miletix.product.details.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.miletix.product.details.R

class ShopcartBannerView : ConstraintLayout {


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.v_shopcart_banner, this)

        val disclaimerTV = findViewById<TextView>(R.id.disclaimerText)

        val text = context.getString(R.string.shopping_banner)
        // The icon covers the one character at index length - 9, for example index 41 in a
        // 50-character string. The string resource therefore has to keep its placeholder character
        // at exactly that spot.
        val pos = text.length - 9
        val ss = SpannableString(text)

        val imageSpan =
            ImageSpan(context, R.drawable.ic_shopcart_red_small, ImageSpan.ALIGN_BASELINE)
        // The span is exclusive at both ends, so text inserted next to it later is not drawn as
        // part of the icon.
        ss.setSpan(
            imageSpan,
            pos,
            pos + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        disclaimerTV.text = ss
    }
}
