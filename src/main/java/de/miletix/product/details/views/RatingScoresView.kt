/*
 * Lists rating scores as rows that show a key, a verbal rating and a percentage. The list can have
 * a header, has separators between rows and can be capped at a maximum number of rows. The setters
 * only store settings that setRatingScores reads while it appends inflated views, so they must run
 * first. A null or empty list adds nothing, not even the header.
 */
package de.miletix.product.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.miletix.product.details.R
import de.miletix.product.details.backend.data.RatingScore
import de.miletix.utils.RatingResourceHelper

/**
 * UI element to display a list of rating scores.
 */
class RatingScoresView : LinearLayout {

    companion object {

        private val TAG: String = RatingScoresView::class.java.simpleName

        /**
         * A sentinel meaning no row limit. Any other value caps the number of rows shown.
         */
        private var DEFAULT_ROWS_COUNT: Int = -1
    }

    private var maxRowsCount: Int = DEFAULT_ROWS_COUNT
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

    fun setHeaderEnabled(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun setMaxRowsCount(maxRowsCount: Int) {
        this.maxRowsCount = maxRowsCount
    }

    fun setRatingScores(ratingScores: List<RatingScore>?) {
        if (!ratingScores.isNullOrEmpty()) {
            if (hasHeader) {
                inflate(context, R.layout.v_product_rating_scores_header, this)
                findViewById<TextView>(R.id.product_section_header).also {
                    it.id = View.NO_ID
                    it.setText(R.string.text_title_rating_scores)
                }
            }
            var rowCount = 0
            val iterator = ratingScores.iterator()
            while (iterator.hasNext()) {
                val score = iterator.next()
                val keyStr = score.key.toString() + ""
                val value = score.value
                // The same integer picks the rating text and fills the percentage, so a row reads
                // as the text for 87 followed by "(87%)".
                val decimalValue = value.toInt()

                // 1. Rating Score
                inflate(context, R.layout.v_product_rating_scores, this).let {
                    // Description
                    it.findViewById<TextView>(R.id.product_ratingscores_key).also {
                        it.text = keyStr
                        it.id = View.NO_ID
                    }

                    it.findViewById<TextView>(R.id.product_ratingscores_value).also {
                        it.text = RatingResourceHelper.getText(context, decimalValue) + " (" + value.toInt() + "%)"
                        it.id = View.NO_ID
                    }
                }

                // Separator, unless the row limit ends the list here
                if (iterator.hasNext() && (maxRowsCount == DEFAULT_ROWS_COUNT || rowCount + 1 < maxRowsCount)) {
                    inflate(context, R.layout.v_horizontal_separator, this)
                }

                // handle number of rows to display
                if (maxRowsCount != DEFAULT_ROWS_COUNT && ++rowCount >= maxRowsCount) {
                    break
                }
            }
        }
    }
}
