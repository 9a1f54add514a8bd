package de.miletix.news.tracking.events

import de.miletix.news.tracking.DefaultTrackingEvent
import de.miletix.news.tracking.EventType

class ContentViewTrackingEvent : DefaultTrackingEvent {

    /**
     * Instantiates a new Content view tracking event.
     *
     * Please use the provided constants to initialize the param map.
     *
     * @param eventType the type of this event
     * @param params    a map that provides additional event information
     */
    constructor(eventType: EventType, params: Map<String, String>) : super(eventType, params)

    /**
     * Builds a CONTENTVIEW event whose map always holds exactly these three keys.
     */
    constructor(contentType: String, contentName: String, contentId: String): this(
        EventType.CONTENTVIEW,
        hashMapOf(
            Pair(PARAM_CONTENT_TYPE, contentType),
            Pair(PARAM_CONTENT_NAME, contentName),
            Pair(PARAM_CONTENT_ID, contentId)
    ))

    /**
     * Keys for the param map; the three-argument constructor stores its values under these names.
     */
    companion object {
        val PARAM_CONTENT_TYPE = "contentType"
        val PARAM_CONTENT_NAME = "contentName"
        val PARAM_CONTENT_ID = "contentId"
    }

}
