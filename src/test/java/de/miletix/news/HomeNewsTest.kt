/*
 * Robolectric tests that start MainActivity against TestServer and check the home tab: topics
 * turning into sections with their articles, a topic without articles being left out,
 * pull-to-refresh during a load, the more and subscribe buttons, opening and starring an article,
 * and recovery after the server was down. The helpers reach views inside the nested lists by
 * scrolling, then waiting until RecyclerView has bound the wanted holder.
 */
package de.miletix.news

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.miletix.news.adapter.NewsSectionAdapter
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.TopicData
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.testing.TestServer
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R
import org.chromium.customtabsdemos.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeNewsTest {

    /**
     * Read on each use, since Robolectric creates a fresh application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() drives the activity through create, start, resume and visible, so its first load is
     * underway on return.
     */
    private fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()

    private fun homeList(main: MainActivity) = main.findViewById<RecyclerView>(R.id.home_chip_news_list)

    /**
     * currentList is the list last submitted to the adapter, and it mixes header items with
     * article-row items.
     */
    private fun sections(main: MainActivity) = (homeList(main).adapter as NewsSectionAdapter).currentList

    private fun headerNames(main: MainActivity) =
        sections(main).filterIsInstance<NewsSectionAdapter.HeaderListItem>().map { it.topic.name }

    /** The horizontal article row of the section at [position], laid out. */
    private fun articleRow(main: MainActivity, position: Int): RecyclerView {
        // Scrolls before waiting because the outer list binds only rows near the viewport; the
        // second wait covers the nested grid binding its first card.
        homeList(main).scrollToPosition(position)
        TestServer.waitUntil { homeList(main).findViewHolderForAdapterPosition(position) != null }
        val row = homeList(main).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RecyclerView>(R.id.flow_articles_grid)
        TestServer.waitUntil { row.findViewHolderForAdapterPosition(0) != null }
        return row
    }

    private fun articlesOf(main: MainActivity, topic: String) = sections(main)
        .filterIsInstance<NewsSectionAdapter.NewsListListItem>().first { it.topic.name == topic }.articles

    private fun pullToRefresh(main: MainActivity) {
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout)
        // The refresh listener is taken from the private mListener field by reflection and called
        // directly, as a completed swipe would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Taps the more button on the last card of the article row at [position]. */
    private fun pressMore(main: MainActivity, position: Int, lastCard: Int) {
        // lastCard is the row's last index, where the more button sits; the row is scrolled there
        // so that holder gets bound.
        val row = articleRow(main, position)
        row.scrollToPosition(lastCard)
        TestServer.waitUntil { row.findViewHolderForAdapterPosition(lastCard) != null }
        row.findViewHolderForAdapterPosition(lastCard)!!.itemView.findViewById<View>(R.id.flow_more_button).performClick()
    }

    @Test
    fun remoteTopicsBecomeLocalSectionsWithTheirArticlesAndTheOverlayOpensOnce() {
        val main = startMain()
        homeLoaded(main)

        // The store and the section headers must list the same four topics in the same order.
        assertEquals(listOf("handy", "computer", "foto", "tests"), RushOrmHandler.getLocalTopics().map { it.name })
        assertEquals(listOf("handy", "computer", "foto", "tests"), headerNames(main))
        // handy's row holds these four ids in this order, and tests holds eight articles.
        assertEquals(listOf("1012", "1009", "1007", "1003"), articlesOf(main, "handy").map { it.beitragsId })
        assertEquals(8, articlesOf(main, "tests").size)

        // The first activity main started must be the onboarding overlay.
        val overlayIntent = shadowOf(main).nextStartedActivity
        assertEquals(OverlayActivity::class.java.name, overlayIntent.component!!.className)
        val overlay = Robolectric.buildActivity(OverlayActivity::class.java, overlayIntent).setup().get()
        overlay.findViewById<View>(R.id.overlay_ok_next).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ONBOARDING_FINISHED", false))
        assertTrue(overlay.isFinishing)
    }

    @Test
    fun aTopicWithoutArticlesIsLeftOutAndTheTopicsAfterItStillLoad() {
        // A local topic named audio is stored before start, yet the headers must still be exactly
        // the four others.
        TopicData("Audio", 0, 0, "audio", false, false, 15).save()
        val main = startMain()
        homeLoaded(main)
        assertEquals(listOf("handy", "computer", "foto", "tests"), headerNames(main))
    }

    @Test
    fun pullToRefreshWhileTheTopicsLoadLoadsEachTopicOnceInItsSection() {
        val main = startMain()
        // The first topic's answer opens the onboarding overlay; the next topic's request is then out.
        assertTrue(TestServer.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        // Refresh fires while topic requests are still out; afterwards no section may be doubled
        // and handy's four ids must not repeat.
        pullToRefresh(main)
        homeLoaded(main)
        assertEquals(listOf("handy", "computer", "foto", "tests"), headerNames(main))
        assertEquals(listOf("1012", "1009", "1007", "1003"), articlesOf(main, "handy").map { it.beitragsId })
        assertEquals(5, articlesOf(main, "computer").size)
    }

    @Test
    fun moreAddsTheNextArticlesAndSubscribeSelectsTheTopic() {
        val main = startMain()
        homeLoaded(main)
        val testsRow = sections(main).indexOfFirst { it is NewsSectionAdapter.NewsListListItem && it.topic.name == "tests" }
        // More on another section first: each section goes on from its own articles.
        pressMore(main, 1, 3)
        // Card 7 is the last of the eight cards in tests. After more, that row reaches ten, while
        // handy still has four.
        pressMore(main, testsRow, 7)
        assertTrue(TestServer.waitUntil { articlesOf(main, "tests").size == 10 })
        assertEquals(4, articlesOf(main, "handy").size)

        // Card 9 is the last of the ten; its subscribe button must select tests in the store and
        // leave handy unselected.
        articleRow(main, testsRow).let { it.scrollToPosition(9); TestServer.waitUntil { it.findViewHolderForAdapterPosition(9) != null } }
        articleRow(main, testsRow).findViewHolderForAdapterPosition(9)!!.itemView.findViewById<View>(R.id.flow_abonnieren).performClick()
        assertTrue(RushOrmHandler.getTopicByName("tests").selected)
        assertFalse(RushOrmHandler.getTopicByName("handy").selected)
    }

    @Test
    fun tappingAnArticleOpensItAndCountsAndTheStarKeepsAFavourite() {
        val main = startMain()
        homeLoaded(main)
        shadowOf(main).nextStartedActivity // the onboarding overlay
        val card = articleRow(main, 1).findViewHolderForAdapterPosition(0)!!.itemView

        // Tapping the card body starts WebviewActivity with the article URL plus a query, and
        // counts one open in ARTICLE_OPEN_COUNT.
        card.findViewById<View>(R.id.article_content).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("extra.url")!!.startsWith("https://www.news.example/artikel/1012.html?"))
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(ChipChromeTabHelper.ARTICLE_OPEN_COUNT, 0))

        // The star toggles: the first tap stores 1012 as the only favourite, and the second
        // empties the list.
        card.findViewById<View>(R.id.article_fav_image).performClick()
        assertEquals(listOf("1012"), RushOrmHandler.getFavoriteList().map { it.beitragsId })
        card.findViewById<View>(R.id.article_fav_image).performClick()
        assertTrue(RushOrmHandler.getFavoriteList().isEmpty())
    }

    @Test
    fun serverDownShowsTheErrorViewAndRetryAndPullToRefreshReload() {
        TopicData("Foto & Video", 0, 0, "foto", false, false, 13).save()
        // The server is stopped before main starts, so the first load must end in the error view;
        // the restart sits in finally so a failed wait cannot leave the server down.
        val server = TestServer.start()
        server.stop()
        val main = try {
            startMain().also { m ->
                assertTrue(TestServer.waitUntil { m.findViewById<View>(R.id.network_error_view).visibility == View.VISIBLE })
            }
        } finally {
            TestServer.restart()
        }

        // Retry must reload, show only foto's header and hide the error view.
        main.findViewById<View>(R.id.btn_refresh).performClick()
        assertTrue(TestServer.waitUntil { headerNames(main) == listOf("foto") })
        assertEquals(View.GONE, main.findViewById<View>(R.id.network_error_view).visibility)

        // A topic stored after loading appears only after pull-to-refresh, placed after foto.
        TopicData("Computer", 0, 0, "computer", false, false, 12).save()
        pullToRefresh(main)
        assertTrue(TestServer.waitUntil { headerNames(main) == listOf("foto", "computer") })
    }
}
