/*
 * Shows a privacy page in a WebView, taking the URL and title from intent extras. Tapping the
 * tracking tools text reopens the consent manager. Each creation logs the URL and reports a page
 * impression under the settings label, and both Up and Back close the screen.
 */
package de.miletix.news

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import de.miletix.news.tracking.SourcepointHelper
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

class PrivacyActivity: ChipBaseActivity() {

    companion object {
        val EXTRA_URL = "EXTRA_URL"
        val EXTRA_TITLE = "EXTRA_TITLE"
    }

    private var sharedPreferences: SharedPreferences? = null

    private val TRACKING_LABEL = "settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Reads the title with SettingsItemActivity's key, which is the same string as this
        // class's EXTRA_TITLE, so callers may use either constant.
        val title = intent.getStringExtra(SettingsItemActivity.EXTRA_TITLE)
        setTitle(title)

        val url = intent.getStringExtra(EXTRA_URL)

        findViewById<WebView>(R.id.privacy_webview).loadUrl(url)
        ChipLog.i("PrivacyActivity", "urlTracking: " + url)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<TextView>(R.id.privacy_tracking_tools_switch).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                SourcepointHelper.showPrivacyManager(this@PrivacyActivity)
            }
        })

        // TRACKING
        ChipApplication.getInstance()?.let {
            it.trackingHelper?.let {
                it.trackPageImpression(TRACKING_LABEL, title, "", "")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The Up arrow enabled above closes this screen instead of navigating to a parent
            // activity.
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
