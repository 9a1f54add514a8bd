/*
 * Forwards every tracking event to Firebase Analytics, copying each param into a Bundle as a
 * string. Both the param keys and the event name pass through adjustToFirebaseNamingConventions,
 * so every name Firebase receives has underscores in place of hyphens.
 */
package de.miletix.news.tracking.impl

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import de.miletix.news.tracking.AppTracker
import de.miletix.news.tracking.TrackerName
import de.miletix.news.tracking.TrackingEvent

class FirebaseTracker(context: Context) : AppTracker {

    private val firebaseTracking: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)


    override fun trackEvent(trackingEvent: TrackingEvent) {
        Log.d("TRACKING TAG", "FIREBASE TRACKED")
        val bundle = Bundle()
        // Keys that differ only by hyphen versus underscore collapse to one Bundle key, and the
        // entry iterated last wins.
        trackingEvent.params.forEach { entry -> bundle.putString(adjustToFirebaseNamingConventions(entry.key), entry.value) }
        firebaseTracking.logEvent(getEventName(trackingEvent), bundle)
    }

    override fun getTrackerName(): TrackerName = TrackerName.FIREBASE_ANALYTICS

    override fun getEventName(trackingEvent: TrackingEvent): String {
        return adjustToFirebaseNamingConventions(trackingEvent.type.eventName)
    }

    /**
     * Only hyphens change: "page-view" becomes "page_view", while other characters and the length
     * stay as they are.
     */
    private fun adjustToFirebaseNamingConventions(inputString: String): String {
        return inputString.replace("-", "_")
    }
}
