/*
 * Writes each event's name and params to logcat at debug level and sends nothing elsewhere.
 */
package de.miletix.news.tracking.impl

import android.content.Context
import android.os.Bundle
import android.util.Log
import de.miletix.news.tracking.AppTracker
import de.miletix.news.tracking.TrackerName
import de.miletix.news.tracking.TrackingEvent

class LogTracker(context: Context) : AppTracker {
    private val TAG: String = LogTracker::class.java.simpleName


    override fun trackEvent(trackingEvent: TrackingEvent) {
        val bundle = Bundle()
        // The Bundle is used only for its string form in the log line below. Keys are kept exactly
        // as they are, hyphens included, unlike in FirebaseTracker.
        trackingEvent.params.forEach { entry -> bundle.putString(entry.key, entry.value) }

        Log.d(TAG, "Logging event: " + getEventName(trackingEvent) + ", bundle:" + bundle)
    }

    override fun getTrackerName(): TrackerName = TrackerName.LOG

    override fun getEventName(trackingEvent: TrackingEvent): String {
        return trackingEvent.type.eventName
    }
}
