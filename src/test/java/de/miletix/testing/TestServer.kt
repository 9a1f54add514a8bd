package de.miletix.testing

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import de.miletix.news.adapter.NewsSectionAdapter
import de.miletix.stubserver.LocalServer
import de.miletix.ultimate.R
import de.miletix.utils.ServerUrl
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * The local stand-in for the app's servers (stubs/de/miletix/stubserver), one per JVM on
 * 127.0.0.1 with a free port. Start it before the app's URL objects are first touched: they read
 * the "miletix.server" property when they load. Robolectric loads this object once per sandbox.
 */
object TestServer {
    private var server: LocalServer? = null

    /** Starts the server once; every call points "miletix.server" at it and returns it. */
    @Synchronized
    fun start(): LocalServer {
        val running = server ?: LocalServer.start(0).also { server = it }
        System.setProperty(ServerUrl.PROPERTY, running.baseUrl())
        return running
    }

    /** Starts the server again on its port after a test stopped it. */
    @Synchronized
    fun restart() {
        server = LocalServer.start(server!!.baseUrl().substringAfterLast(':').toInt())
    }

    /** Runs the main looper (where Volley delivers) until condition holds or about 5 s pass. */
    fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }
}

/**
 * Waits until the home tab of [main] holds the last list of its load: the four topics' sections and
 * the recommendations after them. Its answers and list diffs arrive from other threads, so a test
 * that ends before would leave them to bind in a later test, against that test's database.
 */
fun homeLoaded(main: Activity) = assertTrue(TestServer.waitUntil {
    (main.findViewById<RecyclerView>(R.id.home_chip_news_list).adapter as NewsSectionAdapter).currentList.let { list ->
        list.count { it is NewsSectionAdapter.HeaderListItem } == 4 && list.any { it is NewsSectionAdapter.RecommendationHeaderListItem }
    }
})
