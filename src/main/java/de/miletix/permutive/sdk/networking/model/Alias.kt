/*
 * Request model naming an alias id, its tag and its priority.
 */
package de.miletix.permutive.sdk.networking.model

data class Alias constructor(val id: String?, val tag: String, val priority: Int)
