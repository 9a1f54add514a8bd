/*
 * Opens article URLs in a Chrome Custom Tab styled in brand red with a share item, or in an in-app
 * web view when no Custom Tabs provider is available. The URL is tagged with utm parameters and
 * then passed to LinkHandler for the AMP suffix. Each open also raises a counter stored in the
 * default shared preferences, capped at 5.
 */
package de.miletix.news.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import de.miletix.ultimate.R
import de.miletix.utils.LinkHandler

import org.chromium.customtabsdemos.CustomTabActivityHelper
import org.chromium.customtabsdemos.WebviewActivity

class ChipChromeTabHelper {

    /**
     * Holds no state between calls, because each open reloads it from preferences.
     */
    private var articleOpenCount = 0
    private var sharedPreferences : SharedPreferences? = null
    private var mCustomTabActivityHelper: CustomTabActivityHelper? = CustomTabActivityHelper()

    companion object {
        val ARTICLE_OPEN_COUNT = "ARTICLE_OPEN_COUNT"
    }

    fun bindCustomTabsService(context: Context) {
        mCustomTabActivityHelper?.bindCustomTabsService(context)
    }

    fun unbindCustomTabsService(context: Context) {
        mCustomTabActivityHelper?.unbindCustomTabsService(context)
    }

    fun showChromeCustomTab(url : String, context: Context, pushOpen: Boolean) {
        val builder = CustomTabsIntent.Builder()
        // Tracking parameters are added first, so the AMP suffix is applied to the already tagged
        // URL.
        val trackedAmpUrl = LinkHandler.appendAmpSuffixToUrl(appendTrackingSuffixToUrl(url, pushOpen))
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.chip_brand_red))
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.chip_brand_red))
        val customTabsIntent = builder.addDefaultShareMenuItem().build()

        // Fallback when no Custom Tabs provider is available: open the URL in the in-app web view
        CustomTabActivityHelper.openCustomTab(context, customTabsIntent, Uri.parse(trackedAmpUrl)) { activity, uri ->
            val webViewIntent = Intent(activity, WebviewActivity::class.java).apply { putExtra("extra.url", uri.toString())
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(webViewIntent)
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferences?.let {
            articleOpenCount = it.getInt(ARTICLE_OPEN_COUNT, 0)
            // A stored 4 becomes 5 and is saved, while a stored 5 stays at 5 and nothing is
            // written.
            if (articleOpenCount < 5) {
                articleOpenCount++
                sharedPreferences?.edit()?.putInt(ARTICLE_OPEN_COUNT, articleOpenCount)?.apply()
            }
        }
    }

    fun appendTrackingSuffixToUrl(url: String, pushOpen: Boolean) : String {
        val trackingMap = hashMapOf(
            "utm_source" to "chip-app",
            "utm_medium" to "android",
            "utm_campaign" to if (pushOpen) "push" else "articleopen"
        )
        // Each entry prints as key=value, and & is used when a query already exists: "a?x=1"
        // becomes "a?x=1&utm_source=chip-app&...". With HashMap, the three parameters can come in
        // any order.
        return url + (if (url.contains('?')) "&" else "?") + trackingMap.entries.toTypedArray().joinToString("&")

    }
}
