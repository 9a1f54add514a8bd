/*
 * Tracked event made of a name and a property map.
 */
package de.miletix.permutive.sdk.networking.model

data class Event constructor(val name: String, val properties: Map<String, Any>) {
    constructor() : this("", emptyMap())
}
