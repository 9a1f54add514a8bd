/*
 * Builds tracking-event JSON bodies from the stored user id and an Event's name and properties. A
 * helper is also provided to create Event instances.
 */
package de.miletix.permutive.sdk.networking.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

import de.miletix.permutive.sdk.networking.Host
import de.miletix.permutive.sdk.networking.SharedPreferenceHelper
import de.miletix.permutive.sdk.networking.model.Event

class EventUtils

/**
 * A null event gives JSON nulls for the name and the properties.
 */
fun Event.getJsonObject(event: Event?) = JsonObject().apply {
    this.addProperty(Host.BODY_USER_ID_KEY, SharedPreferenceHelper.instance?.getUserId())
    this.addProperty(Host.BODY_EVENT_NAME_KEY, event?.name)

    this.add(Host.BODY_EVENT_PROPERTIES_KEY, Gson().toJsonTree(event?.properties))
}

/**
 * Returns a new Event built from the arguments.
 */
fun Event.trackingEvent(name: String, properties: Map<String, Any>): Event = Event(name, properties)
