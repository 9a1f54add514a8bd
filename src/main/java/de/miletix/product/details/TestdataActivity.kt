/*
 * Shows a Testdata object passed in the intent in a full-screen TestdataView; the action-bar up
 * arrow closes the screen.
 */
package de.miletix.product.details

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import de.miletix.product.details.backend.data.Testdata
import de.miletix.product.details.views.TestdataView

class TestdataActivity : AppCompatActivity() {

    companion object {

        /**
         * Callers must put a Parcelable Testdata under this key.
         */
        var EXTRA_TESTDATA = "EXTRA_PRODUCT_ID"
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before the layout is inflated so that its views use it.
        setTheme(ProductDetails.instance.theme)
        setContentView(R.layout.activity_testdata_full)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.text_technical_data))

        // When the extra is missing, the TestdataView stays unfilled.
        intent.getParcelableExtra<Testdata>(EXTRA_TESTDATA)?.let { extraTestdata ->

            findViewById<TestdataView>(R.id.testdata_full).run {
                setTestdata(extraTestdata)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            // The up arrow finishes the activity; other items go to the default handling.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
