/*
 * Robolectric tests of MyNewsFragment, used both as the My News tab and as a topic channel shown
 * in article_container. Topics are saved before MainActivity starts, and each test waits with
 * homeLoaded for the home tab before it awaits the fragment's list. Rows are read from
 * MyNewsAdapter, whose article items titles picks out from the ads. A consent stored for the whole
 * class keeps Firebase tracking on, so the article-open event can be checked.
 */
package de.miletix.news.refactoring

import android.app.AlertDialog
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.view.MenuInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent

import de.miletix.news.MainActivity
import de.miletix.news.SettingsTopicsAndPushActivity
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.presentation.mynews.MyNewsFragment
import de.miletix.news.refactoring.presentation.mynews.views.MyNewsAdapter
import de.miletix.news.tracking.Vendor
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R

import org.chromium.customtabsdemos.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A 2000dp-tall screen lets the lists lay out more rows at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MyNewsFragmentTest {
    companion object {
        /** Firebase tracking stays on only with a consent that the app finds when it starts. */
        @BeforeClass @JvmStatic fun consent() = GDPRConsentLib.setStoredConsent(GDPRUserConsent().apply {
            vendorGrants[Vendor.GOOGLE_FIREBASE.vendorId] = GDPRUserConsent.VendorGrant(true, emptyMap())
        })
        /**
         * Clears the consent after the class so other test classes start without it.
         */
        @AfterClass @JvmStatic fun noConsent() = GDPRConsentLib.setStoredConsent(null)
    }

    /**
     * The channel's list lives in whatever fragment article_container holds, and is looked up anew
     * after each rebuild.
     */
    private fun channelList(activity: MainActivity) = activity.supportFragmentManager
        .findFragmentById(R.id.article_container)!!.requireView().findViewById<RecyclerView>(R.id.my_news_list)

    /**
     * Titles of article items only; ad items are left out.
     */
    private fun titles(list: RecyclerView) =
        (list.adapter as MyNewsAdapter).currentList.filterIsInstance<MyNewsAdapter.ArticleItem>().map { it.article.title }

    @Test
    fun selectedTopicsListTheirArticlesWithAnAdFirstAndFavouritesAndOpenThem() {
        // Two selected topics, so My News lists articles of both.
        TopicData("Handy & Tablet", 0, 0, "handy", true, false, 11).save()
        TopicData("Foto & Video", 1, 0, "foto", true, false, 13).save()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also(::homeLoaded)
        val fragment = activity.supportFragmentManager.fragments.first { it is MyNewsFragment }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.my_news_list)

        await { titles(list).isNotEmpty() }
        assertEquals(listOf("Smartphone Nova X im Test", "Systemkamera Lumo 7 ausprobiert",
            "Tablet-Bestenliste: die besten Tablets", "Akku schneller laden: fünf Tipps", "Fotos am PC bearbeiten",
            "Drohne Sky 4 im Test", "Handy-Tarife im Überblick", "Objektive für Einsteiger"), titles(list))
        // The first item of the list is an ad, so the first article is row 1.
        assertTrue((list.adapter as MyNewsAdapter).currentList[0] is MyNewsAdapter.ArticleAdsItem)

        val row = rows(list)[1]
        assertEquals("Smartphone Nova X im Test", row.findViewById<TextView>(R.id.article_title).text)
        row.findViewById<View>(R.id.article_fav_image).performClick()
        // Starring is checked through the stored favourites, which are awaited since the write
        // completes later.
        await { RushOrmHandler.getFavoriteList().map { it.title } == listOf("Smartphone Nova X im Test") }

        // Called once to drain earlier starts, so the next call holds only what the click starts.
        started(activity)
        row.performClick()
        val opened = started(activity).single { it.component?.className == WebviewActivity::class.java.name }
        assertTrue(opened.getStringExtra("extra.url")!!.startsWith("https://www.news.example/artikel/1012.html"))
        // The click also logs Article_Open with the article's address, which is recorded since the
        // class stores a Firebase consent.
        assertTrue(trackedEvents().any {
            it.name == "Article_Open" && it.params.getString("url") == "https://www.news.example/artikel/1012.html"
        })
    }

    @Test
    fun withoutSelectedTopicsTheEmptyViewLeadsToTheTopicSettings() {
        // No topics are saved, so My News shows its empty view, whose button opens the topic
        // settings in My Topics mode.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also(::homeLoaded)
        val view = activity.supportFragmentManager.fragments.first { it is MyNewsFragment }.requireView()

        await { view.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        started(activity)
        view.findViewById<View>(R.id.btn_topics_discover).performClick()
        val settings = started(activity).single { it.component?.className == SettingsTopicsAndPushActivity::class.java.name }
        assertTrue(settings.getBooleanExtra(SettingsTopicsAndPushActivity.EXTRA_IS_MY_TOPICS, false))
    }

    @Test
    fun aTopicChannelListsItsArticlesAndSubscribesAndUnsubscribesAlsoAfterItsScreenIsRecreated() {
        // An unselected topic, so its channel offers to subscribe.
        TopicData("Foto & Video", 0, 0, "foto", false, false, 13).save()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        homeLoaded(controller.get())
        // Opens the foto channel as if its header was clicked; idle runs the resulting fragment
        // change.
        controller.get().onHeaderClick(RushOrmHandler.getTopicByName("foto"))
        idle()
        await { titles(channelList(controller.get())).isNotEmpty() }
        assertEquals(listOf("Systemkamera Lumo 7 ausprobiert", "Fotos am PC bearbeiten", "Drohne Sky 4 im Test",
            "Objektive für Einsteiger"), titles(channelList(controller.get())))

        // A rotation makes the activity and the channel screen anew; the screen keeps its topic.
        val activity = controller.recreate().get().also(::homeLoaded)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.article_container) as MyNewsFragment
        await { titles(channelList(activity)).size == 4 }
        assertEquals("Foto & Video", activity.title)

        // The menu is built and prepared by hand: add_topic shows while the topic is not selected.
        val menu = RoboMenu(activity)
        fragment.onCreateOptionsMenu(menu, MenuInflater(activity))
        fragment.onPrepareOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.action_add_topic).isVisible)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_add_topic))
        // After the add, onPrepareOptionsMenu is rerun until the topic_added item shows.
        await { fragment.onPrepareOptionsMenu(menu); menu.findItem(R.id.action_topic_added).isVisible }
        assertTrue(RushOrmHandler.getTopicByName("foto").selected)
        // The subscription ends the hint on later channel screens.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TOPIC_SUBSCRIPTION", false))

        // topic_added asks for confirmation, and its positive button unsubscribes the topic.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_topic_added))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { !RushOrmHandler.getTopicByName("foto").selected }
    }
}
