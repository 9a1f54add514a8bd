package de.miletix.news.refactoring

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import de.miletix.testing.TestServer

import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds; fails the test after about 5 s. */
fun await(condition: () -> Boolean) = assertTrue(TestServer.waitUntil { condition() })

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The rows laid out now, once their bindings have run (the tests use a tall screen). */
fun rows(list: RecyclerView): List<View> {
    idle()
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Every activity started since the last call, oldest first (the shadow hands out the newest first). */
fun started(activity: Activity): List<Intent> =
    generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()

fun trackedEvents(): List<FirebaseAnalytics.LoggedEvent> =
    FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents
