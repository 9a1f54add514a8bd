/*
 * Robolectric tests that drive the real MainActivity through its bottom pager and settings list,
 * checking favourites, topic selection, info pages, consent-driven analytics and outgoing intents.
 * Each test starts MainActivity with startMain, which waits for the home tab, then reaches screens
 * through pager pages and settingsItem taps. Robolectric does not run the activities the app
 * starts, so a test reads the started Intent with nextStarted and builds the target activity from
 * it by hand. Views are read from RecyclerView rows that row waits for, and work posted to the
 * main looper is run with idle before its effect is checked.
 */
package de.miletix.news

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import de.miletix.news.adapter.NewsSectionAdapter
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.fragment.SettingsFragment
import de.miletix.news.models.Article
import de.miletix.news.models.TopicData
import de.miletix.news.tracking.Vendor
import de.miletix.news.utils.SettingsConfig
import de.miletix.testing.TestServer
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R
import org.chromium.customtabsdemos.WebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A getter, so each access reads the application Robolectric made for the running test rather
     * than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Removes any consent a test stored through setStoredConsent, so the next test starts without
     * one.
     */
    @After
    fun forgetConsent() = GDPRConsentLib.setStoredConsent(null)

    /** MainActivity with its home tab loaded (so no answer of the local server is left for a later test). */
    private fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
            .also(::homeLoaded)

    /**
     * Pager pages used here: 0 home, 1 My News, 2 favourites, 4 settings; StartTest shows that
     * page 3 belongs to the toplists item.
     */
    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.homeBottomViewpager)

    /**
     * The home list's section items, which homeCard searches for a topic's row; the cast fails if
     * the list has another adapter.
     */
    private fun sections(main: MainActivity) =
        (main.findViewById<RecyclerView>(R.id.home_chip_news_list).adapter as NewsSectionAdapter).currentList

    /** The laid-out row at [position] of [list]. */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling only asks for a layout, so the holder may appear on a later pass; the method
        // waits for it with TestServer.waitUntil, and the assertion fails the test if waitUntil
        // reports false.
        list.scrollToPosition(position)
        assertTrue(TestServer.waitUntil { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The first card of the home row of [topic]. */
    private fun homeCard(main: MainActivity, topic: String): View {
        // Home rows are matched by the topic's name field, such as "handy", not by its shown
        // title.
        val at = sections(main).indexOfFirst { it is NewsSectionAdapter.NewsListListItem && it.topic.name == topic }
        // Two lookups: the outer row is the topic's section in the home list, and its inner
        // flow_articles_grid list holds the cards, of which row 0 is taken.
        return row(row(main.findViewById(R.id.home_chip_news_list), at).findViewById(R.id.flow_articles_grid), 0)
    }

    /** Taps item [position] of the settings tab. */
    private fun settingsItem(main: MainActivity, position: Int) {
        // Selecting page 4 makes the pager attach the SettingsFragment, which single then requires
        // to be the only one.
        pager(main).currentItem = 4
        val list = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().listView
        // A new row view from the adapter is passed, so no child of the list has to be laid out;
        // the tests use positions 0 My Topics, 1 notifications, 2 delete favourites, 3 licences, 4
        // imprint, 5 privacy, 6 the same consent check as the privacy switch, 7 feedback, 8 store.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** The next activity started, past the onboarding overlay that the home tab's first load opens. */
    private fun nextStarted(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className != OverlayActivity::class.java.name }

    /** The favourites tab's empty view (My News has one with the same id). */
    private fun favouritesEmptyView(main: MainActivity) =
        (main.findViewById<View>(R.id.favorite_list_view).parent as View).findViewById<View>(R.id.empty_view)

    /**
     * Favourite article ids in the order getFavoriteList gives them.
     */
    private fun favourites() = RushOrmHandler.getFavoriteList().map { it.beitragsId }

    /**
     * Runs every task queued on the main looper, such as dialog button handlers, before a result
     * is checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun favouritesFromHomeAndMyNewsAreListedWithDatesOpenAndTheStarRemovesThem() {
        // Saved before the app starts, so My News has a topic whose articles it lists.
        TopicData("Foto & Video", 0, 0, "foto", true, false, 13).save()
        val main = startMain()
        pager(main).currentItem = 2
        pager(main).currentItem = 0 // the pager drops the favourites page, which is attached again below

        val myNews = main.findViewById<RecyclerView>(R.id.my_news_list)
        // Stars a My News article; the stored favourite is awaited below because the write does
        // not finish within the click.
        row(myNews, 2).findViewById<View>(R.id.article_fav_image).performClick()
        assertTrue(TestServer.waitUntil { favourites() == listOf("1006") })
        // Stars the first card of the handy row on home, whose id must follow the first one.
        homeCard(main, "handy").findViewById<View>(R.id.article_fav_image).performClick()
        assertEquals(listOf("1006", "1012"), favourites())

        pager(main).currentItem = 2
        val list = main.findViewById<RecyclerView>(R.id.favorite_list_view)
        // Title and date of both favourite rows, read in list order, which matches the order of
        // starring.
        val texts = (0..1).map { i -> row(list, i).let { r ->
            listOf(R.id.article_title, R.id.article_date).map { r.findViewById<TextView>(it).text.toString() } } }
        assertEquals(listOf(listOf("Fotos am PC bearbeiten", "09.05.2020"), listOf("Smartphone Nova X im Test", "12.05.2020")), texts)

        // Opening a favourite starts WebviewActivity with the article address in extra.url; the
        // address carries a query, so only its start is compared.
        row(list, 1).performClick()
        val opened = nextStarted()!!
        assertEquals(WebviewActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("extra.url")!!.startsWith("https://www.news.example/artikel/1012.html?"))

        // Unstarring in the favourites list removes the row at once, so the remaining favourite
        // moves to row 0.
        row(list, 0).findViewById<View>(R.id.article_fav_image).performClick()
        assertEquals(listOf("1012"), favourites())
        assertEquals(1, list.adapter!!.itemCount)
        row(list, 0).findViewById<View>(R.id.article_fav_image).performClick()
        assertTrue(favourites().isEmpty())
        // With no favourites left the empty view shows, and its discover button sends the pager
        // back to page 0.
        assertEquals(View.VISIBLE, favouritesEmptyView(main).visibility)
        favouritesEmptyView(main).findViewById<View>(R.id.btn_news_discover).performClick()
        assertEquals(0, pager(main).currentItem)
    }

    @Test
    fun myTopicsListsEveryTopicAndItsSwitchSelectsItForHomeAndMyNews() {
        val main = startMain()
        // Item 0 only starts an intent; the activity is built from it here, and in this mode the
        // push toggle stays hidden.
        settingsItem(main, 0)
        val intent = nextStarted()!!
        assertEquals(SettingsTopicsAndPushActivity::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsTopicsAndPushActivity::class.java, intent).setup().get()
        assertEquals("Meine Themen", settings.title)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.view_push_toggle).visibility)

        val list = settings.findViewById<RecyclerView>(R.id.list_settings_my_topics)
        // Rows 0 to 3; all four switches must start unchecked.
        val switches = (0..3).map { row(list, it) }
        assertEquals(listOf("Handy & Tablet", "Computer", "Foto & Video", "Tests"),
            switches.map { it.findViewById<TextView>(R.id.settings_list_themen_text).text.toString() })
        assertTrue(switches.none { it.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).isChecked })
        // Foto is switched on once and handy on and off again, so only foto must end up selected.
        switches[2].findViewById<View>(R.id.settings_list_topic_push_toggle_switch).performClick()
        switches[0].findViewById<View>(R.id.settings_list_topic_push_toggle_switch).performClick()
        switches[0].findViewById<View>(R.id.settings_list_topic_push_toggle_switch).performClick()
        assertEquals(listOf("foto"), RushOrmHandler.loadSelectedTopics(true).map { it.name })
        settings.onBackPressed()

        // Back on My News (its page and the home page were left, so both are built again): the
        // home tab reloads by itself, My News on a pull to refresh.
        pager(main).currentItem = 1
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling it
        // directly does what a pull gesture would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(main.findViewById(R.id.my_news_swipe_to_refresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val myNews = main.findViewById<RecyclerView>(R.id.my_news_list)
        // Waits for the refreshed list of five items; row 1 must then be a foto article.
        assertTrue(TestServer.waitUntil { myNews.adapter!!.itemCount == 5 })
        assertEquals("Systemkamera Lumo 7 ausprobiert", row(myNews, 1).findViewById<TextView>(R.id.article_title).text)
        // Waits for the rebuilt home tab before its cards are read.
        homeLoaded(main)
        // A topic card's subscribe button is hidden once the topic is selected and shown while it
        // is not.
        val subscribe = { topic: String -> homeCard(main, topic).findViewById<View>(R.id.flow_abonnieren_button).visibility }
        assertEquals(View.GONE, subscribe("foto"))
        assertEquals(View.VISIBLE, subscribe("handy"))
    }

    @Test
    fun deleteAllFavouritesEmptiesTheListOnDeleteAndKeepsItOnAbort() {
        // A saved Article with id 1 is what favourites() returns, so one favourite exists before
        // the app starts.
        Article(arrayListOf(), "A", "", "https://www.news.example/a.html", "2020-05-12T11:15:00+0200",
            "", "", "", "1", "Test", "").save()
        val main = startMain()

        settingsItem(main, 2)
        // Item 2 asks in a dialog; the negative button aborts, and after idle the favourite must
        // still be there.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("1"), favourites())

        settingsItem(main, 2)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The positive button deletes all favourites and closes the dialog, after which the
        // favourites page shows its empty view.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(favourites().isEmpty())
        pager(main).currentItem = 2
        assertEquals(View.VISIBLE, favouritesEmptyView(main).visibility)
    }

    @Test
    fun licencesImprintAndPrivacyOpenTheirPagesAndThePrivacySwitchOpensThePrivacyManager() {
        val main = startMain()
        // Taps a settings item, builds the activity named in the started intent, and returns it
        // with the address last loaded into its WebView with the given id.
        val loaded = { position: Int, id: Int ->
            settingsItem(main, position)
            val intent = nextStarted()!!
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out ChipBaseActivity>, intent).setup().get()
            screen to shadowOf(screen.findViewById<WebView>(id)).lastLoadedUrl
        }
        assertEquals(SettingsConfig.URL_LICENSES, loaded(3, R.id.settings_item_WebView).second)
        // The licence page's heading is also checked in the app's assets.
        assertTrue(app.assets.open("licences.html").reader().readText().contains("<h1>Lizenzen</h1>"))
        val (imprint, imprintUrl) = loaded(4, R.id.settings_item_WebView)
        assertEquals(SettingsConfig.URL_IMPRESSUM, imprintUrl)
        assertEquals("Impressum", imprint.title)
        val (privacy, privacyUrl) = loaded(5, R.id.privacy_webview)
        assertEquals(SettingsConfig.URL_DATAPRIVACY, privacyUrl)
        assertEquals("Datenschutz", privacy.title)

        // The privacy manager reports the consent given there, which turns Firebase Analytics on.
        val analytics = FirebaseAnalytics.getInstance(app)
        // Switched off first, so only the consent handling can turn collection on again.
        analytics.setAnalyticsCollectionEnabled(false)
        // A stored consent that grants the Firebase vendor, which the privacy manager reports
        // back.
        GDPRConsentLib.setStoredConsent(GDPRUserConsent().apply {
            vendorGrants[Vendor.GOOGLE_FIREBASE.vendorId] = GDPRUserConsent.VendorGrant(true, emptyMap())
        })
        // After the tracking switch is tapped and idle runs the posted work, collection must be
        // on.
        privacy.findViewById<View>(R.id.privacy_tracking_tools_switch).performClick()
        idle()
        assertTrue(analytics.isAnalyticsCollectionEnabled)

        // Reset, then settings item 6 must turn collection on in the same way.
        analytics.setAnalyticsCollectionEnabled(false)
        settingsItem(main, 6)
        idle()
        assertTrue(analytics.isAnalyticsCollectionEnabled)
    }

    @Test
    fun settingsPagesSendMailAndPhoneLinksToTheirAppsAndLoadOtherLinksInPlace() {
        // Built directly with the imprint address and title, without going through the settings
        // list.
        val page = Robolectric.buildActivity(SettingsItemActivity::class.java, Intent(app, SettingsItemActivity::class.java)
            .putExtra(SettingsItemActivity.EXTRA_URL, SettingsConfig.URL_IMPRESSUM).putExtra(SettingsItemActivity.EXTRA_TITLE, "Impressum")).setup().get()
        val web = page.findViewById<WebView>(R.id.settings_item_WebView)
        val links = listOf("mailto:info@news.example", "tel:+4989123", "https://legal.example/apps/terms.html")
        // The page's WebViewClient takes over every link: mail and phone links start intents, and
        // the web link is loaded into the same WebView.
        assertTrue(links.all { shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, it) })
        // Compared as a set, since only the two intents are checked and not their order.
        assertEquals(setOf(Intent.ACTION_SENDTO to links[0], Intent.ACTION_DIAL to links[1]),
            setOf(nextStarted()!!, nextStarted()!!).map { it.action to it.dataString }.toSet())
        assertEquals(links[2], shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun notificationsFeedbackAndStoreSendTheirIntents() {
        val main = startMain()
        // Item 1 opens the system notification settings for this app's package.
        settingsItem(main, 1)
        val notifications = nextStarted()!!
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.action)
        assertEquals(app.packageName, notifications.getStringExtra("android.provider.extra.APP_PACKAGE"))

        settingsItem(main, 7)
        val mail = nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:" + SettingsConfig.MAIL_FEEDBACK), mail.data)

        // Without a store app the tap does nothing; with one it opens the store page.
        settingsItem(main, 8)
        // No activity resolves the store intent yet, so nothing starts.
        assertNull(nextStarted())
        val store = Intent(Intent.ACTION_VIEW, Uri.parse(SettingsConfig.STORE_URL))
        // Registers an activity for the store intent, after which the same tap starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" }
        })
        settingsItem(main, 8)
        assertEquals(store.data, nextStarted()!!.data)
    }
}
