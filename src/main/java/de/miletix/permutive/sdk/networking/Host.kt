/*
 * Constants for the API: base URL, version and route segments that NetworkManager joins into URLs,
 * the API-key header name, JSON body keys and the page-view event name.
 */
package de.miletix.permutive.sdk.networking

import de.miletix.utils.ServerUrl

object Host {
    /**
     * A getter, so ServerUrl.of runs again on each access.
     */
    val URL get() = ServerUrl.of("https://api.permutive.com")
    val VERSION = "v2.0"
    val HEADER_KEY = "X-API-Key"

    val EVENTS = "events"
    val CREATE_USER = "users"
    val IDENTIFY_USER = "identify"

    val BODY_ALIASES_KEY = "aliases"
    val BODY_ALIASES_ID_KEY = "id"
    val BODY_ALIASES_TAG_KEY = "tag"
    val BODY_ALIASES_PRIORITY_KEY = "priority"
    val BODY_USER_ID_KEY = "user_id"
    val BODY_EVENT_NAME_KEY = "name"
    val BODY_EVENT_PROPERTIES_KEY = "properties"

    val EVENT_PAGEVIEW = "Pageview"

}
