/*
 * Sends every event to Adobe Analytics. Page impressions go as states and all other types as
 * actions, with the event's params copied into the context data map.
 */
package de.miletix.news.tracking.impl

import android.util.Log
import com.adobe.mobile.Analytics
import de.miletix.news.tracking.AppTracker
import de.miletix.news.tracking.EventType
import de.miletix.news.tracking.TrackerName
import de.miletix.news.tracking.TrackingEvent

class OmnitureTracker : AppTracker {

    private val TAG = "javaClass"

    override fun trackEvent(trackingEvent: TrackingEvent) {
        Log.d("TRACKING TAG", "OMNITURE TRACKED")
        val map = HashMap<String, Any?>()
        map.putAll(trackingEvent.params)
        // Both calls send the enum constant name rather than getEventName, so the "productClick"
        // mapping below does not change what is sent here.
        if (trackingEvent.type.name.contentEquals(EventType.PAGE_IMPRESSION.name)) {
            Analytics.trackState(trackingEvent.type.name, map)
        } else {
            Analytics.trackAction(trackingEvent.type.name, map)
        }
    }

    override fun getTrackerName(): TrackerName = TrackerName.OMNITURE

    override fun getEventName(trackingEvent: TrackingEvent): String {
        if (trackingEvent.type == EventType.CLICK_EVENT_PRODUCT) {
            return "productClick"
        }
        return trackingEvent.type.name
    }
}
