/*
 * Shows a settings page from the EXTRA_URL extra in a WebView with JavaScript enabled, titled from
 * EXTRA_TITLE, and reports a page impression. The WebViewClient is installed before the first
 * loadUrl, so every link the page follows passes through it. mailto: and tel: links go to other
 * apps, and all other links load in the same view. Up and Back close the screen.
 */
package de.miletix.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import de.miletix.ultimate.R

class SettingsItemActivity : ChipBaseActivity() {

    companion object {
        val EXTRA_URL = "EXTRA_URL"
        val EXTRA_TITLE = "EXTRA_TITLE"
    }

    private val TRACKING_LABEL = "settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings_item)

        val title = intent.getStringExtra(EXTRA_TITLE)
        setTitle(title)

        findViewById<WebView>(R.id.settings_item_WebView).settings.javaScriptEnabled = true;
        findViewById<WebView>(R.id.settings_item_WebView).setWebViewClient(object : WebViewClient() {
            // Returning true in every branch stops the WebView from handling the URL itself, so
            // the explicit loadUrl in the else branch is what keeps web links inside the view. The
            // prefix checks are case sensitive, so "MAILTO:" falls through to the else branch.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                if (url.startsWith("mailto:")) {
                    val mIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    startActivity(mIntent)
                } else if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                } else {
                    view.loadUrl(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        })
        val url = intent.getStringExtra(EXTRA_URL)
        findViewById<WebView>(R.id.settings_item_WebView).loadUrl(url)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // TRACKING
        ChipApplication.getInstance()?.let {
            // The impression is sent only when both the application and its tracking helper are
            // non-null.
            it.trackingHelper?.let {
                it.trackPageImpression(TRACKING_LABEL, title, "", "")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
