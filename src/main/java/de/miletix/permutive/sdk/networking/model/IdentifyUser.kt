/*
 * Identify request model holding a user id, empty by default.
 */
package de.miletix.permutive.sdk.networking.model

data class IdentifyUser constructor(val user_id: String) {
    constructor() : this("")
}
