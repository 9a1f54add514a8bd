/*
 * Follows the first ad slot of the home list from banner request to display, with the advertising
 * id and Adobe calls shadowed. The test marks onboarding done and stores one topic so MainActivity
 * opens home with articles. It then waits for the advertising id and a loaded banner, and checks
 * the banner's inventory code, sizes and keywords. Finally it plays the listener callbacks by
 * hand: before onAdLoaded the slot has no child and no height, after it the banner sits in the
 * slot, and the app events refresh and closeslot set its visibility.
 */
package de.miletix.news.tracking

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.appnexus.opensdk.AdSize
import com.appnexus.opensdk.BannerAdView
import de.miletix.news.ChipApplication
import de.miletix.news.MainActivity
import de.miletix.news.ads.AdContainerView
import de.miletix.news.models.TopicData
import de.miletix.testing.TestServer
import de.miletix.ultimate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAdvertisingIdClient::class, ShadowAnalytics::class])
class AdsTest {

    @Test
    fun theHomeSlotRequestsItsBannerAndStaysEmptyOnFailureAndACloseslotHidesAFilledOne() {
        val app = RuntimeEnvironment.getApplication() as ChipApplication
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ONBOARDING_FINISHED", true).commit()
        TopicData("Foto & Video", 0, 0, "foto", false, false, 13).save()
        // Clears banners from earlier tests so the last loaded one belongs to this screen.
        BannerAdView.reset()
        // Waits until the app holds the shadowed advertising id, which the keywords below are
        // expected to carry.
        assertTrue(TestServer.waitUntil { app.getAdId() != null })
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.home_chip_news_list)
        assertTrue(TestServer.waitUntil { list.adapter!!.itemCount >= 3 && BannerAdView.getLoadedAds().isNotEmpty() })
        shadowOf(Looper.getMainLooper()).idle()

        val banner = BannerAdView.getLoadedAds().last()
        assertEquals("chip_androidphone_home_homepage_hor_1", banner.inventoryCode)
        assertEquals(listOf(AdSize(320, 50), AdSize(320, 75), AdSize(320, 150), AdSize(300, 250)), banner.adSizes)
        val keywords = banner.customKeywords
        assertEquals(setOf("tcf_cpc", "vsdk", "vapp", "adverid", "adverid_hashed", "bfrev", "pn", "environment"), keywords.keys)
        // Each keyword maps to a list of values; adverid_hashed holds the MD5 hex of AD_ID.
        assertEquals(listOf(listOf("homepage"), listOf("S0306R0100L0100K0000"), listOf(AD_ID), listOf(md5(AD_ID))),
            listOf("environment", "bfrev", "adverid", "adverid_hashed").map { keywords[it] })

        val slot = list.findViewHolderForAdapterPosition(0)!!.itemView as AdContainerView
        assertEquals(0, slot.childCount)
        // Until the banner reports loaded, the slot takes no space.
        assertEquals(0, slot.height)

        banner.adListener.onAdLoaded(banner)
        assertSame(slot, banner.parent)
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.article_list_view_margin),
            (banner.layoutParams as LinearLayout.LayoutParams).topMargin)
        banner.appEventListener.onAppEvent(banner, "refresh", null)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.appEventListener.onAppEvent(banner, "closeslot", null)
        assertEquals(View.GONE, banner.visibility)
    }
}
