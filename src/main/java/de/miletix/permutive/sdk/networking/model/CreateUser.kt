/*
 * Request model that carries only a user id string.
 */
package de.miletix.permutive.sdk.networking.model

data class CreateUser constructor(val id: String)
