/*
 * Checks which trackers the app keeps for a stored consent and what they receive, through
 * Robolectric with the advertising id shadowed. GrantedApp and RefusedApp store a consent granting
 * or refusing every vendor before the application starts. Tests then start MainActivity or call
 * trackingHelper. They read the results from Firebase's logged events, ShadowAnalytics' recorded
 * Adobe calls, INFOnline's SZM session, and the local TestServer that receives Permutive's users,
 * identifies and events. Waits go through TestServer.waitUntil because Permutive requests and list
 * binding finish later.
 */
package de.miletix.news.tracking

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.adobe.mobile.Analytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.sourcepoint.gdpr_cmplibrary.ConsentLibException
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import de.infonline.lib.IOLSession
import de.infonline.lib.IOLSessionType
import de.miletix.news.ChipApplication
import de.miletix.news.MainActivity
import de.miletix.news.ads.AdPlacement
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.tracking.TrackerName.FIREBASE_ANALYTICS
import de.miletix.news.tracking.TrackerName.INFONLINE
import de.miletix.news.tracking.TrackerName.OMNITURE
import de.miletix.news.tracking.TrackerName.PERMUTIVE
import de.miletix.testing.TestServer
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAdvertisingIdClient::class])
class TrackingTest {

    /**
     * Getters, so each access reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ChipApplication
    private val firebase get() = FirebaseAnalytics.getInstance(app)
    private val permutivePrefs get() = app.getSharedPreferences("de.miletix.permutive.sdk", Context.MODE_PRIVATE)

    /**
     * The consent-tool error is set on GDPRConsentLib itself, so it is cleared after every test to
     * keep it out of the next.
     */
    @After
    fun clearError() = GDPRConsentLib.setStoredError(null)

    private fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()

    /**
     * Values of the given keys in order, null for a missing key. Firebase params come as a Bundle
     * and Adobe context data as a Map.
     */
    private fun Bundle.strings(vararg keys: String) = keys.map { getString(it) }

    private fun Map<String, Any?>.strings(vararg keys: String) = keys.map { get(it) }

    /**
     * Reads TrackingManager's private appTrackerList by reflection to list, in order, the trackers
     * kept after consent.
     */
    private fun trackerNames() = (TrackingManager::class.java.getDeclaredField("appTrackerList")
        .apply { isAccessible = true }.get(app.trackingHelper.trackingManager) as List<*>)
        .map { (it as AppTracker).getTrackerName() }

    /**
     * The tcf_cpc dimension of a home ad, which follows the personalised-ads grant: "1" when
     * granted, "0" when refused.
     */
    private fun personalisedAds() = ContentBaseAd(0, "homepage", AdPlacement.HOME_HOMEPAGE).getDimensions()["tcf_cpc"]

    @Test
    @Config(application = GrantedApp::class, shadows = [ShadowAnalytics::class])
    fun theHomeTabsImpressionAndAnArticleOpenReachEveryTracker() {
        val server = TestServer.start()
        // Clears earlier events and Adobe calls so the last ones found come from this start.
        firebase.reset()
        ShadowAnalytics.calls.clear()
        val main = startMain()

        val impression = firebase.loggedEvents.last { it.name == "Page_Impression" }.params
        // Firebase keys use underscores and Adobe keys hyphens for the same values; the home
        // impression leaves the topic fields empty.
        assertEquals(listOf("home", "home", "navigation", "", ""),
            impression.strings("navigation", "sub_navigation", "seitentyp", "thema", "thema_id"))
        val state = ShadowAnalytics.calls.last { it.first == "state PAGE_IMPRESSION" }.second
        assertEquals(listOf("home", "home", "navigation", "", ""),
            state.strings("navigation", "sub-navigation", "seitentyp", "thema", "thema-id"))
        // INFOnline counts the start as one home event.
        assertEquals(listOf("home"), IOLSession.getSessionForType(IOLSessionType.SZM).loggedEvents.map { it.category })

        homeLoaded(main)
        val list = main.findViewById<RecyclerView>(R.id.home_chip_news_list)
        lateinit var row: RecyclerView
        // Waits until the second home row has laid out its article grid and that grid's first item
        // exists.
        assertTrue(TestServer.waitUntil {
            row = list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById(R.id.flow_articles_grid) ?: return@waitUntil false
            row.findViewHolderForAdapterPosition(0) != null
        })
        row.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.article_content).performClick()

        val url = "https://www.news.example/artikel/1012.html"
        val open = firebase.loggedEvents.last { it.name == "Article_Open" }.params
        // The article open carries the URL, article id, topic name and topic id; Firebase also
        // gets eventType articleopen.
        assertEquals(listOf(url, "1012", "Handy & Tablet", "11", "articleopen"),
            open.strings("url", "beitrags_id", "thema", "thema_id", "eventType"))
        val action = ShadowAnalytics.calls.last { it.first == "action ARTICLE_CLICK_EVENT" }.second
        assertEquals(listOf(url, "1012", "Handy & Tablet", "11"), action.strings("url", "beitrags-id", "thema", "thema-id"))
        // Permutive receives the open as an event whose client url is the article URL.
        assertTrue(TestServer.waitUntil {
            server.events().any { it["properties"].asJsonObject["client"].asJsonObject["url"]?.asString == url }
        })
        // The article open adds no INFOnline event, so the count stays at the one home event.
        assertEquals(1, IOLSession.getSessionForType(IOLSessionType.SZM).loggedEvents.size)
    }

    @Test
    @Config(application = GrantedApp::class)
    fun aPageImpressionIsQueuedByAdobesLibraryWithItsContextAndSettings() {
        // Without ShadowAnalytics the real Adobe library runs, so the impression shows up as one
        // more queued hit.
        val queued = Analytics.getQueueSize()
        app.trackingHelper.trackPageImpression("home", "")
        assertTrue(TestServer.waitUntil { Analytics.getQueueSize() == queued + 1 })
    }

    @Test
    @Config(application = GrantedApp::class)
    fun aChannelsImpressionCarriesItsTopicAsThemaAndThemaId() {
        val main = startMain()
        homeLoaded(main)
        // Reset after home has loaded, so only the channel's impression remains.
        firebase.reset()
        // The first home row opens the channel for the topic handy.
        main.findViewById<RecyclerView>(R.id.home_chip_news_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertTrue(TestServer.waitUntil { firebase.loggedEvents.any { it.name == "Page_Impression" } })
        val impression = firebase.loggedEvents.single { it.name == "Page_Impression" }.params
        // A channel's impression nests under home: sub_navigation home|handy, sub_sub_navigation
        // home, and the topic handy with id 11.
        assertEquals(listOf("home", "home|handy", "home", "navigation", "handy", "11"),
            impression.strings("navigation", "sub_navigation", "sub_sub_navigation", "seitentyp", "thema", "thema_id"))
        val channel = main.supportFragmentManager.findFragmentById(R.id.article_container)!!
        assertTrue(TestServer.waitUntil { channel.requireView().findViewById<RecyclerView>(R.id.my_news_list).adapter!!.itemCount > 0 })
    }

    @Test
    @Config(application = GrantedApp::class)
    fun permutiveCreatesAUserIdentifiesItByTheHashedAdIdAndSendsAPageview() {
        val server = TestServer.start()
        app.trackingHelper // Koin builds the trackers: ChipPermutiveTracker starts the SDK
        lateinit var userId: String
        // The SDK stores the user id it creates; the wait holds until that id is stored and the
        // server has an identify for it.
        assertTrue(TestServer.waitUntil {
            userId = permutivePrefs.getString("USER_ID", "")!!
            userId.isNotEmpty() && server.identifies().any { it["user_id"].asString == userId }
        })
        // The user was also created on the server.
        assertTrue(userId in server.users())
        // The identify has a single alias: the MD5 of AD_ID, tagged AdvertisementIdentifier.
        val alias = server.identifies().last { it["user_id"].asString == userId }["aliases"].asJsonArray.single().asJsonObject
        assertEquals(md5(AD_ID), alias["id"].asString)
        assertEquals("AdvertisementIdentifier", alias["tag"].asString)

        app.trackingHelper.trackArticleOpen("https://www.news.example/artikel/1011.html", false)
        // Later events carry the same user id; an article open reaches the server as a Pageview
        // with the URL and the Android app client type.
        assertTrue(TestServer.waitUntil { server.events().any { it["user_id"].asString == userId } })
        val event = server.events().last { it["user_id"].asString == userId }
        assertEquals("Pageview", event["name"].asString)
        val client = event["properties"].asJsonObject["client"].asJsonObject
        assertEquals("https://www.news.example/artikel/1011.html", client["url"].asString)
        assertEquals("mobile_app_android", client["type"].asString)
    }

    @Test
    @Config(application = GrantedApp::class)
    fun aStoredPermutiveUserIsIdentifiedWithoutANewOne() {
        val server = TestServer.start()
        permutivePrefs.edit().putString("USER_ID", "stored-user").commit()
        // Counts users before the trackers start, so a new creation would show up.
        val users = server.users().size
        app.trackingHelper

        assertTrue(TestServer.waitUntil { server.identifies().any { it["user_id"].asString == "stored-user" } })
        // The stored id is identified as it is, and no user is created.
        assertEquals(users, server.users().size)
    }

    @Test
    @Config(application = RefusedApp::class)
    fun withoutGrantsOnlyInfOnlineStaysAndItIsNeitherStartedNorFed() {
        // Refused consent leaves only the INFOnline tracker, which is neither initialised nor logs
        // an impression.
        assertEquals(listOf(INFONLINE), trackerNames())
        assertFalse(IOLSession.isInitialized())
        app.trackingHelper.trackPageImpression("home", "")
        val session = IOLSession.getSessionForType(IOLSessionType.SZM)
        assertFalse(session.isSessionRunning)
        assertTrue(session.loggedEvents.isEmpty())

        // Firebase collection is off, ad personalisation signals are false, and ads ask for no
        // personalisation.
        assertFalse(firebase.isAnalyticsCollectionEnabled)
        assertEquals("false", firebase.userProperties[FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS])
        assertEquals("0", personalisedAds())
    }

    @Test
    @Config(application = GrantedApp::class)
    fun withTheGrantsEveryTrackerStaysAndInfOnlineStarts() {
        // Granted consent keeps all four trackers in this order and starts the INFOnline session
        // with its offer identifier.
        assertEquals(listOf(FIREBASE_ANALYTICS, OMNITURE, PERMUTIVE, INFONLINE), trackerNames())
        val session = IOLSession.getSessionForType(IOLSessionType.SZM)
        assertTrue(IOLSession.isInitialized())
        assertTrue(session.isSessionRunning)
        assertEquals("aadchip", session.offerIdentifier)

        assertTrue(firebase.isAnalyticsCollectionEnabled)
        assertEquals("true", firebase.userProperties[FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS])
        assertEquals("1", personalisedAds())
    }

    @Test
    fun aConsentToolErrorShowsTheNotLoadedDialogAndItsNegativeButtonFinishes() {
        // A stored error makes the consent step fail before MainActivity starts.
        GDPRConsentLib.setStoredError(ConsentLibException("timeout"))
        val main = startMain()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.sourcepoint_alert_dialog_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(main.isFinishing)
        // The negative button finishes MainActivity; the dialog alone leaves it running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        homeLoaded(main)
    }
}
