/*
 * Simple TrackingEvent that holds an EventType and a parameter map, which is empty by default.
 */
package de.miletix.news.tracking

open class DefaultTrackingEvent(
    eventType: EventType,
    override val params: Map<String, String?> = emptyMap()
) : TrackingEvent {
    override val type: EventType = eventType
}
