/*
 * Opens the product screens with product ids the local TestServer answers, and checks what each
 * screen shows and which screen or URL a tap starts. open launches ProductDetailsActivity for an
 * id, and loaded waits for product 101's offers and rates button. started takes the next intent an
 * activity started, checks its class and launches it, so a test can follow a tap into
 * OffersActivity, TestdataActivity, PictureGalleryActivity or VideoPlayerActivity. texts flattens
 * a view tree into its TextView texts, which most assertions compare. Some tests build a view or
 * activity directly to check one layout rule.
 */
package de.miletix.product

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import de.miletix.product.details.BCViewPager
import de.miletix.product.details.OffersActivity
import de.miletix.product.details.PictureGalleryActivity
import de.miletix.product.details.ProductDetailsActivity
import de.miletix.product.details.R
import de.miletix.product.details.TestdataActivity
import de.miletix.product.details.backend.data.Offer
import de.miletix.product.details.backend.data.RatesButton
import de.miletix.product.details.backend.data.Testdata
import de.miletix.product.details.views.OffersView
import de.miletix.product.details.views.RatesButtonView
import de.miletix.testing.TestServer
import de.miletix.videoplayer.DetailVideoViewPlay
import de.miletix.videoplayer.VideoPlayerActivity
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import de.miletix.videoplayer.R as VideoR

/** The product screens through the app's own requests to the local server. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    /**
     * Robolectric's application for this test, used as the context for intents.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Calls TestServer.start() on each use and returns its base URL, from which the video paths
     * are built.
     */
    private val base get() = TestServer.start().baseUrl()

    private fun open(id: String): ProductDetailsActivity {
        val intent = Intent(app, ProductDetailsActivity::class.java).putExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID, id)
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
    }

    /** Product 101 with its offers and its category's rates button. */
    private fun loaded(): ProductDetailsActivity = open("101").also {
        // The two sections fill from separate responses, so the wait holds until each has
        // children.
        assertTrue(TestServer.waitUntil { it.view(R.id.product_offers).childCount > 0 && it.view(R.id.rates_buttonview).childCount > 0 })
    }

    /**
     * Fails if the next started activity is of another class; otherwise returns that activity set
     * up from the same intent.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.view(id: Int) = findViewById<ViewGroup>(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Depth-first, in child order. Buttons count because Button extends TextView, while views that
     * are neither TextView nor ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
    /**
     * Clicks the last child, which is the section's footer link.
     */
    private fun View.footer() = (this as ViewGroup).getChildAt(childCount - 1).performClick()

    @Test fun showsProductRatingsTestdataOffersAndRatesButton() {
        val activity = loaded()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.product_overview).visibility)
        assertEquals("Nova X 128 GB Schwarz", activity.text(R.id.productName))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.product_picture_gallery).adapter!!.itemCount)
        assertEquals("befriedigend", activity.text(R.id.productPricePerformance))
        assertEquals("Testergebnis", activity.text(R.id.productChipRatingResult))
        // The rating 92,40 % fills the progress bar to 92.
        assertEquals("92,40 %", activity.text(R.id.productChipRating))
        assertEquals(92, activity.findViewById<ProgressBar>(R.id.productProgressBar).progress)
        val editorial = activity.view(R.id.product_editorial).texts()
        assertTrue(editorial.containsAll(listOf("Pro und Contra", "Sehr helles Display", "Hoher Preis", "Das beste Smartphone im Test", "Zum Testbericht")))
        assertEquals(listOf("Einzelwertungen", "Display", "sehr gut (95%)"), activity.view(R.id.product_ratingscores).texts().take(3))
        val testdata = activity.view(R.id.product_testdata).texts()
        assertEquals(listOf("Technische Daten", "Zum Datenblatt"), listOf(testdata.first(), testdata.last()))
        // The heading, three name and value pairs, and the Zum Datenblatt link.
        assertEquals(1 + 3 * 2 + 1, testdata.size)
        // Three offers, each shown as price, price per unit and Zum Shop, between the heading and
        // the footer; the full list in OffersActivity has five.
        assertEquals(listOf(
            "Unsere Preisempfehlungen",
            "899,00 €", "899,00 €/Stück", "Zum Shop", "915,50 €", "915,50 €/Stück", "Zum Shop", "929,00 €", "929,00 €/Stück", "Zum Shop",
            "Alle Preise inkl. MwSt., ggf. zzgl. Versandkosten.", "Weitere Angebote"
        ), activity.view(R.id.product_offers).texts())
        assertEquals(listOf("Tarifempfehlung", "Smartphone gekauft?", "Jetzt bewerten"), activity.view(R.id.rates_buttonview).texts())
    }

    @Test fun unknownProductLeavesOverviewHidden() {
        val activity = open("999")
        // The request failure is detected through the activity's onResponseError log.
        assertTrue(TestServer.waitUntil { ShadowLog.getLogsForTag("ProductDetailsActivity").any { it.msg.startsWith("onResponseError") } })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.product_overview).visibility)
    }

    @Test fun offersFooterOpensEveryOfferAndARowOpensItsShop() {
        val details = loaded()
        details.view(R.id.product_offers).footer()
        val offers = started(details, OffersActivity::class.java)
        val view = offers.view(R.id.offers_full)
        assertTrue(TestServer.waitUntil { view.childCount > 0 })
        // The full list shows all five prices in this order.
        assertEquals(listOf("899,00 €", "915,50 €", "929,00 €", "949,90 €", "979,00 €"), view.texts().filter { it.endsWith("€") })
        // Offer rows are the children holding a Zum Shop text; child 2 of a row is its shop
        // button.
        val rows = (0 until view.childCount).map { view.getChildAt(it) }.filter { "Zum Shop" in it.texts() }
        ((rows[1] as ViewGroup).getChildAt(2) as MaterialButton).performClick()
        val shop = shadowOf(offers).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, shop.action)
        // The shop opens in a view intent for that offer's click URL.
        assertEquals("https://track.offers.example/click/o4", shop.dataString)
    }

    @Test fun technicalDataFooterOpensAllRows() {
        val details = loaded()
        details.view(R.id.product_testdata).footer()
        val rows = started(details, TestdataActivity::class.java).view(R.id.testdata_full).texts()
        // Five name and value pairs, with each value right after its name.
        assertEquals(5 * 2, rows.size)
        assertEquals("4500 mAh", rows[rows.indexOf("Akku") + 1])
    }

    @Test fun galleryPictureOpensTheGalleryThereWithItsDot() {
        val details = loaded()
        val gallery = details.findViewById<RecyclerView>(R.id.product_picture_gallery)
        // Tapping the second picture opens the gallery at page 1 and gives the second dot the
        // active drawable.
        gallery.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pictures = started(details, PictureGalleryActivity::class.java)
        assertEquals(1, pictures.findViewById<BCViewPager>(R.id.view_pager).currentItem)
        val dots = pictures.findViewById<CircleIndicator>(R.id.indicator)
        assertEquals(listOf(R.drawable.icon_indicator_grey, R.drawable.icon_indicator),
            (0 until dots.childCount).map { shadowOf(dots.getChildAt(it).background).createdFromResId })
    }

    @Test fun editorialVideoPlaysInlineAndInFullScreenUntilLeft() {
        val details = loaded()
        val editorial = details.view(R.id.product_editorial)
        val player = (0 until editorial.childCount).map { editorial.getChildAt(it) }.filterIsInstance<DetailVideoViewPlay>().single()
        val video = player.findViewById<VideoView>(VideoR.id.video_player_view)
        player.findViewById<View>(VideoR.id.video_button).performClick()
        assertEquals("$base/video/101.mp4", shadowOf(video).videoPath)
        // The test fires the prepared callback itself, as nothing loads the video under
        // Robolectric.
        shadowOf(video).onPreparedListener.onPrepared(null) // the video has loaded
        assertTrue(video.isPlaying)

        // Going full screen pauses the inline player and passes the same URL to
        // VideoPlayerActivity, whose own full-screen button finishes it.
        player.findViewById<View>(VideoR.id.videoFullscreen).performClick()
        assertFalse(video.isPlaying)
        val fullScreen = started(details, VideoPlayerActivity::class.java)
        assertEquals("$base/video/101.mp4", fullScreen.intent.getStringExtra(VideoPlayerActivity.VIDEO_URL_EXTRA))
        fullScreen.findViewById<View>(VideoR.id.videoFullscreen).performClick()
        assertTrue(fullScreen.isFinishing)
    }

    @Test fun upToThreeOffersNeedNoMoreOffersFooter() {
        val activity = open("102")
        assertTrue(TestServer.waitUntil { activity.view(R.id.product_offers).childCount > 0 })
        val offers = activity.view(R.id.product_offers).texts()
        // The " €" ending picks only prices, because per-unit texts end in €/Stück. Product 102
        // has two offers and no Weitere Angebote footer.
        assertEquals(listOf("949,00 €", "969,00 €"), offers.filter { it.endsWith(" €") })
        assertFalse("Weitere Angebote" in offers)
    }

    @Test fun categoryWithoutRatesButtonShowsNone() {
        val activity = open("201")
        // The rates button response arrives with no button for this category, so nothing is added.
        assertTrue(TestServer.waitUntil { ShadowLog.getLogsForTag("ProductDetailsActivity").any { it.msg.startsWith("ratesButtonDelegate / onResponseSuccess") } })
        assertEquals(0, activity.view(R.id.rates_buttonview).childCount)
    }

    @Test fun productWithoutCategoryNorMobileLinkShowsNoRatesButtonNorReviewLink() {
        val activity = open("301")
        assertTrue(TestServer.waitUntil { ShadowLog.getLogsForTag("ProductDetailsActivity").any { it.msg.startsWith("ratesButtonDelegate / onResponseSuccess") } })
        assertEquals(0, activity.view(R.id.rates_buttonview).childCount)
        val editorial = activity.view(R.id.product_editorial).texts()
        // The editorial text shows, but without a mobile link there is no Zum Testbericht link.
        assertTrue("Telefon ohne Extras" in editorial)
        assertFalse("Zum Testbericht" in editorial)
    }

    @Test fun secondRatesButtonFillsItsOwnRow() {
        val activity = Robolectric.buildActivity(OffersActivity::class.java).setup().get()
        val view = RatesButtonView(activity)
        // Each setRatesButton call adds its own row, the second below the first, in call order.
        listOf("Smartphone gekauft?" to "Jetzt bewerten", "Tarif gesucht?" to "Zum Vergleich").forEach { (leadIn, text) ->
            view.setRatesButton(RatesButton().apply { setLeadInText(leadIn); setButtonText(text) })
        }
        assertEquals(listOf("Smartphone gekauft?", "Jetzt bewerten", "Tarif gesucht?", "Zum Vergleich"), view.texts())
    }

    @Test fun galleryWithoutPicturesOpensEmpty() {
        val pictures = Robolectric.buildActivity(PictureGalleryActivity::class.java).setup().get()
        // Started with no extras, the gallery has no pictures and so no dots.
        assertEquals(0, pictures.findViewById<CircleIndicator>(R.id.indicator).childCount)
    }

    @Test fun basePriceStaysInItsOwnRow() {
        val activity = Robolectric.buildActivity(OffersActivity::class.java).setup().get()
        val view = OffersView(activity)
        // Gson builds two offers, the second with a base price of 2.0 per kg.
        view.setOffers("Nova X", "101", listOf("""{"price":10.0}""", """{"price":20.0,"baseprice":{"price":2.0,"unit":"kg","amount":1}}""")
            .map { Gson().fromJson(it, Offer::class.java) })
        // An offer without a base price keeps an empty text in its place, so every row has three
        // texts; the base price prints as 2,00 €/kg.
        assertEquals(listOf("10,00 €", "", "Zum Shop", "20,00 €", "2,00 €/kg", "Zum Shop"), view.texts().take(6))
    }

    @Test fun technicalDataTurnsEscapedLineBreaksIntoLines() {
        // The value holds a backslash followed by n, not a line break.
        val testdata = Testdata().apply { getTestScores()["Akku"] = "12 h\\nLi-Ion" }
        val intent = Intent(app, TestdataActivity::class.java).putExtra(TestdataActivity.EXTRA_TESTDATA, testdata)
        val activity = Robolectric.buildActivity(TestdataActivity::class.java, intent).setup().get()
        // The escape becomes the platform's line separator.
        assertEquals(listOf("Akku", "12 h" + System.lineSeparator() + "Li-Ion"), activity.view(R.id.testdata_full).texts())
    }

    @Test fun fullScreenPlayerClosesOnPortraitOnly() {
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, VideoPlayerActivity.getStartIntent(app, "$base/video/101.mp4")).setup()
        val config = Configuration(app.resources.configuration)
        // Turning to landscape keeps the player open; turning back to portrait finishes it.
        controller.configurationChange(config.apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertFalse(controller.get().isFinishing)
        controller.configurationChange(Configuration(config).apply { orientation = Configuration.ORIENTATION_PORTRAIT })
        assertTrue(controller.get().isFinishing)
    }
}
