/*
 * Renders test scores as key and value rows. The list has an optional header and is capped by an
 * optional row limit. An optional footer opens the full test data screen. The setters only store
 * flags that setTestdata reads, so they must be called before it. Each run of setTestdata appends
 * newly inflated views. When the scores are null or empty, nothing is added, including the header
 * and footer.
 */
package de.miletix.product.details.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.miletix.product.details.ProductDetails
import de.miletix.product.details.R
import de.miletix.product.details.TestdataActivity
import de.miletix.product.details.backend.data.Testdata

class TestdataView : LinearLayout {

    companion object {

        private val TAG: String = TestdataView::class.java.simpleName

        /**
         * A sentinel meaning no row limit. Any other value caps how many scores are shown.
         */
        private var DEFAULT_ROWS_COUNT: Int = -1
    }

    private var maxRowsCount: Int = DEFAULT_ROWS_COUNT
    private var hasHeader: Boolean = false
    private var hasFooter: Boolean = false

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

    fun setFooterEnabled(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    fun setHeaderEnabled(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun setMaxRowsCount(maxRowsCount: Int) {
        this.maxRowsCount = maxRowsCount
    }

    fun setTestdata(testdata: Testdata) {

        testdata.getTestScores()?.also { testScores ->

            if (testScores.isNotEmpty()) {
                if (hasHeader) {
                    // Each lookup right after an inflate finds only the new copy, because older
                    // copies had their ids cleared to NO_ID.
                    inflate(context, R.layout.v_product_section_header, this)
                    findViewById<TextView>(R.id.product_section_header).also {
                        it.id = View.NO_ID
                        it.setText(R.string.text_technical_data)
                    }
                }
                var rowCount = 0
                for ((key, value) in testScores) {
                    val keyStr = (key.toString() + "")
                    val valueStr = (value.toString() + "")
                        // Replace the literal "\n" sequence with the system line separator
                        .replace("\\n", System.getProperty("line.separator"))

                    // 1. Description
                    inflate(context, R.layout.v_product_technical_data, this).let {
                        // Description
                        it.findViewById<TextView>(R.id.product_techdata_key).also {
                            it.text = keyStr
                            it.id = View.NO_ID
                        }

                        it.findViewById<TextView>(R.id.product_techdata_value).also {
                            it.text = valueStr
                            it.id = View.NO_ID
                        }
                    }

                    // handle number of rows to display
                    if (maxRowsCount != DEFAULT_ROWS_COUNT && ++rowCount >= maxRowsCount) {
                        break
                    }
                }

                if (hasFooter) {
                    // The footer is appended after the rows, so it stays last even when the row
                    // limit cut the list short.
                    inflate(context, R.layout.v_product_section_footer, this)
                    findViewById<TextView>(R.id.product_section_footer).also {
                        it.id = View.NO_ID
                        it.setText(R.string.to_datasheet)
                    }
                    findViewById<ImageView>(R.id.categoryIcon).also {
                        it.id = View.NO_ID
                        it.setImageResource(
                            ProductDetails.getInstance().footerArrowIconResId
                        )
                    }
                    findViewById<View>(R.id.product_section_footer_btn).also {
                        it.id = View.NO_ID
                        it.setOnClickListener(View.OnClickListener {
                            val intent = Intent(context, TestdataActivity::class.java)
                            // The whole Testdata object is handed to the detail screen, not just
                            // the rows shown here. That screen therefore gets every score even
                            // when this list is capped.
                            intent.putExtra(TestdataActivity.EXTRA_TESTDATA, testdata)
                            context.startActivity(intent)
                        })
                    }
                }
            }
        }
    }
}
