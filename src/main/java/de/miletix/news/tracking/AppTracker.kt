/*
 * Contract for each tracker: it reports its name, receives events and maps an event to its own
 * event name.
 */
package de.miletix.news.tracking

interface AppTracker {
    fun getTrackerName(): TrackerName
    fun trackEvent(event: TrackingEvent)
    fun getEventName(event: TrackingEvent): String?
}
