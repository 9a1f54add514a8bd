/*
 * Sends article clicks to the Permutive SDK as page-view events. The SDK is initialised when the
 * tracker is constructed. trackEvent drops every other event type silently. permutveProperties
 * builds the payload, nesting the event's URL and title under a "client" map together with a fixed
 * type and domain.
 */
package de.miletix.news.tracking.impl

import android.content.Context
import android.util.Log
import de.miletix.news.tracking.AppTracker
import de.miletix.news.tracking.EventType
import de.miletix.news.tracking.TrackerName
import de.miletix.news.tracking.TrackingEvent
import de.miletix.news.tracking.TrackingKeys
import de.miletix.permutive.sdk.PermutiveTracker
import de.miletix.permutive.sdk.networking.HTTPRequestHandler

class ChipPermutiveTracker(context: Context, apiKey: String, httpRequestHandler: HTTPRequestHandler) : AppTracker {

    /**
     * This runs on each construction, so the SDK is initialised before any trackEvent call on this
     * instance.
     */
    init {
        PermutiveTracker.init(context, apiKey, httpRequestHandler)
    }

    override fun trackEvent(trackingEvent: TrackingEvent) {
        if (trackingEvent.type == EventType.ARTICLE_CLICK_EVENT) {
            Log.d("TRACKING TAG", "CHIP PERMUTIVE TRACKED")
            PermutiveTracker.trackPageViewEvent(permutveProperties(trackingEvent))
        }
    }

    override fun getTrackerName(): TrackerName = TrackerName.PERMUTIVE

    override fun getEventName(trackingEvent: TrackingEvent): String = trackingEvent.type.name

    /**
     * If the URL or title param is missing, its entry still appears in the nested map with a null
     * value.
     */
    private fun permutveProperties(event: TrackingEvent) = hashMapOf(
            "client" to hashMapOf(
                "type" to "mobile_app_android",
                "domain" to "miletix.de",
                "url" to event.params[TrackingKeys.URL.keyName],
                "title" to event.params[TrackingKeys.TITLE.keyName]
            )
    )
}
