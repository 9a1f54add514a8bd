/*
 * Robolectric tests of how pushes and links reach an article. A received message posts a
 * notification whose tap passes through FirebasePushActivity to WebviewActivity and logs a push
 * open. A splash with a uri goes through MainActivity to the push screen, an app link opens from
 * MainActivity, and topic subscriptions follow the stored flags and the push switches. The started
 * helper pops intents off Robolectric's queue of started activities, so any intents it passes over
 * are gone for later checks.
 */
package de.miletix.news

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import de.miletix.news.firebase.ChipFirebaseInstanceIDService
import de.miletix.news.firebase.ChipFirebaseMessagingService
import de.miletix.news.firebase.FirebasePushActivity
import de.miletix.news.firebase.FirebasePushUtility
import de.miletix.news.models.TopicData
import de.miletix.news.tracking.GrantedApp
import de.miletix.news.tracking.ShadowAnalytics
import de.miletix.testing.TestServer
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R
import org.chromium.customtabsdemos.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val url = "https://www.news.example/artikel/1012.html"

    /** The next activity started that is [cls] (the home tab's first load opens the onboarding overlay). */
    private fun started(cls: Class<*>): Intent = generateSequence { shadowOf(app).nextStartedActivity }
        .first { it.component?.className == cls.name }

    /** The article a started [FirebasePushActivity] opens (no browser with custom tabs here). */
    private fun openedByPush(push: Intent): String {
        // The push activity must finish at once after starting the article screen.
        val activity = Robolectric.buildActivity(FirebasePushActivity::class.java, push).setup().get()
        assertTrue(activity.isFinishing)
        return started(WebviewActivity::class.java).getStringExtra("extra.url")!!
    }

    @Test
    @Config(application = GrantedApp::class, shadows = [ShadowAnalytics::class])
    fun aPushPostsANotificationWhoseTapOpensTheArticleTrackedAsAPushOpen() {
        // Cleared first so that single below sees only events logged from here on.
        val events = FirebaseAnalytics.getInstance(app).loggedEvents.apply { clear() }
        val service = Robolectric.buildService(ChipFirebaseMessagingService::class.java).create().get()
        // A data payload with uri, plus a notification part with title and body.
        service.onMessageReceived(RemoteMessage(mapOf("uri" to url), RemoteMessage.Notification("Neu", "Nova X im Test")))

        // single fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("news_push", notification.channelId)
        assertEquals("Neu", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Nova X im Test", notification.extras.getString(Notification.EXTRA_TEXT))
        // savedIntent is the intent inside the notification's PendingIntent, which is what a tap
        // would start.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(FirebasePushActivity::class.java.name, tap.component!!.className)

        val opened = openedByPush(tap)
        // The opened URL is the push URL with a query appended that carries utm_campaign=push.
        assertTrue(opened.startsWith("$url?") && opened.contains("utm_campaign=push"))
        val open = events.single { it.name == "Article_Open" }.params
        assertEquals(url, open.getString("url"))
        assertEquals("push", open.getString("eventType"))

        service.onNewToken("token")
        Robolectric.buildService(ChipFirebaseInstanceIDService::class.java).create().get().onTokenRefresh()
        // The new-token callback and the refresh each log one line starting with "Refreshed
        // token", two in all.
        assertEquals(2, ShadowLog.getLogs().count { it.msg.startsWith("Refreshed token") })
    }

    @Test
    fun splashWithAPushUriReachesThePushScreenThroughMain() {
        // The splash gets only the uri extra. Once main has loaded, it must start
        // FirebasePushActivity with the same uri, and the splash must be finishing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("uri", url)).setup().get()
        homeLoaded(Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup().get())
        assertTrue(splash.isFinishing)
        val push = started(FirebasePushActivity::class.java)
        assertEquals(url, push.getStringExtra("uri"))
        assertTrue(openedByPush(push).startsWith("$url?"))
    }

    @Test
    fun anAppLinkOpensInMain() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/artikel/7.html"))
        // Checks that the manifest routes this host's article links to MainActivity, before main
        // opens the link with utm_campaign=articleopen.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        homeLoaded(Robolectric.buildActivity(MainActivity::class.java, link).setup().get())
        val opened = started(WebviewActivity::class.java).getStringExtra("extra.url")!!
        assertTrue(opened.startsWith("https://www.newsportal.example/artikel/7.html?") && opened.contains("utm_campaign=articleopen"))
    }

    @Test
    fun mainResubscribesOnlyTheChannelAndTopicPushSwitchesSubscribeTheirTopic() {
        // foto is selected with push on, while computer has both flags off.
        TopicData("Foto & Video", 0, 0, "foto", true, true, 13).save()
        TopicData("Computer", 0, 0, "computer", false, false, 12).save()
        // The collection is cleared first and compared as a set after each step.
        val subscribed = FirebaseMessaging.getInstance().subscribedTopics.apply { clear() }
        FirebasePushUtility.updateFirebasePushTopics()
        // Only foto has push on, so only foto is subscribed.
        assertEquals(setOf("foto"), subscribed)
        homeLoaded(Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get())
        // Once main has loaded, only chip_push remains and foto's subscription is gone.
        assertEquals(setOf("chip_push"), subscribed)

        // The topic screen in its push-toggle mode (no caller of the app opens it in this mode).
        val settings = Robolectric.buildActivity(SettingsTopicsAndPushActivity::class.java,
            Intent(app, SettingsTopicsAndPushActivity::class.java).putExtra(SettingsTopicsAndPushActivity.EXTRA_IS_MY_TOPICS, false)
                .putExtra(SettingsTopicsAndPushActivity.EXTRA_TITLE, "Push")).setup().get()
        // Turning the overall push switch on subscribes foto again beside chip_push.
        settings.findViewById<View>(R.id.settings_push_toggle_switch).performClick()
        assertEquals(setOf("chip_push", "foto"), subscribed)
        val list = settings.findViewById<RecyclerView>(R.id.list_settings_my_topics)
        // Waits for each row to be bound before reading its switch.
        val switch = { i: Int ->
            assertTrue(TestServer.waitUntil { list.findViewHolderForAdapterPosition(i) != null })
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch)
        }
        // Row 0 is foto, checked; row 1 is computer, unchecked yet enabled.
        assertTrue(switch(0).isChecked && !switch(1).isChecked && switch(1).isEnabled)
        // Turning computer on and foto off leaves chip_push and computer.
        switch(1).performClick()
        switch(0).performClick()
        assertEquals(setOf("chip_push", "computer"), subscribed)

        // Turning the overall switch off drops every topic subscription and keeps chip_push.
        settings.findViewById<View>(R.id.settings_push_toggle_switch).performClick()
        assertEquals(setOf("chip_push"), subscribed)
    }
}
