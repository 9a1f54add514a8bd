/*
 * Opens a pushed URL in a custom tab, records an article open, then finishes. The URL comes from
 * the NOTIFICATION_URL extra that the messaging service sets, or else from
 * MainActivity.PUSH_RESOURCE_URI.
 */
package de.miletix.news.firebase

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import de.miletix.news.ChipApplication
import de.miletix.news.MainActivity
import de.miletix.news.models.Article
import de.miletix.news.utils.ChipChromeTabHelper

class FirebasePushActivity : AppCompatActivity() {
    companion object {
        /**
         * Key of the intent extra; readable everywhere, but it can only be reassigned inside this
         * class.
         */
        var NOTIFICATION_URL = "NOTIFICATION_URL"
            private set

        /**
         * This lives in the companion and keeps the URL of the last launch that carried one.
         */
        var notificatioUrl: Uri = Uri.EMPTY
    }

    private var chipChromeTabHelper: ChipChromeTabHelper? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        chipChromeTabHelper = ChipChromeTabHelper()
        // NOTIFICATION_URL wins when both extras are present.
        intent.getStringExtra(NOTIFICATION_URL)?.let {
            notificatioUrl = Uri.parse(it)
        } ?: run {
            intent.getStringExtra(MainActivity.PUSH_RESOURCE_URI)?.let {
                notificatioUrl = Uri.parse(it)
            } ?: run {
                // With neither extra there is nothing to open or track.
                finish()
                return
            }
        }

        // The Article exists only to carry the link to the tracking helper and the tab helper.
        Article().apply {
            link = notificatioUrl.toString()
        }.run {
            ChipApplication.instance?.trackingHelper?.trackArticleOpen(this, true)
            chipChromeTabHelper?.showChromeCustomTab(link, this@FirebasePushActivity, pushOpen = true)
        }

        // Finishes right after the tab is launched, so this activity never stays in the back
        // stack.
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop keeps the custom tabs service bound only while the
        // activity is started.
        chipChromeTabHelper?.bindCustomTabsService(this)
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper?.unbindCustomTabsService(this)
    }
}
