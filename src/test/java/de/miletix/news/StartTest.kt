/*
 * Follows the launcher intent from SplashActivity to MainActivity, then checks the toolbar logo,
 * the five bottom items and pages, and that bottom navigation and pager keep each other in step
 * both ways.
 */
package de.miletix.news

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherReachesMainWithLogoAndFiveTabsThatFollowThePager() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent the manifest declares; the splash screen must forward it to
        // MainActivity and finish.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val mainIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertTrue(splash.isFinishing)

        // Built from the intent the splash started, since Robolectric does not start it.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertNotNull(main.findViewById<Toolbar>(R.id.toolbar).logo)
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val pager = main.findViewById<ViewPager>(R.id.homeBottomViewpager)
        assertEquals(5, navigation.menu.size())
        assertEquals(5, pager.adapter!!.count)

        // Choosing the toplists item must show page 3, and moving the pager to page 2 must select
        // the favourites item.
        navigation.selectedItemId = R.id.action_toplists
        assertEquals(3, pager.currentItem)
        pager.currentItem = 2
        assertEquals(R.id.action_fav, navigation.selectedItemId)
        // The home tab's answers must not reach the next test.
        homeLoaded(main)
    }
}
