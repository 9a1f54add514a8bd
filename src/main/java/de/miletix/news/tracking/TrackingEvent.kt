/*
 * An event handed to each tracker, with a type and named parameters whose values may be null.
 */
package de.miletix.news.tracking

interface TrackingEvent {
    val type: EventType
    val params: Map<String, String?>
}
