/*
 * Builds the identify-user request body from the stored user id and the aliases, serialized with
 * Gson.
 */
package de.miletix.permutive.sdk.networking.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

import de.miletix.permutive.sdk.networking.Host
import de.miletix.permutive.sdk.networking.SharedPreferenceHelper
import de.miletix.permutive.sdk.networking.model.Alias
import de.miletix.permutive.sdk.networking.model.IdentifyUser

class IdentifyUserUtils

/**
 * The user id is a JSON null when SharedPreferenceHelper.instance is null.
 */
fun IdentifyUser.getRequestBodyIdentifyUser(aliases: ArrayList<Alias>) = JsonObject().apply {
    this.addProperty(Host.BODY_USER_ID_KEY, SharedPreferenceHelper.instance?.getUserId())

    this.add(Host.BODY_ALIASES_KEY, Gson().toJsonTree(aliases))
}
