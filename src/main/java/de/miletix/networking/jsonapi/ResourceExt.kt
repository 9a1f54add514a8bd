/*
 * Pairs a response's meta block with its list of parsed resources; either one may be null.
 */
package de.miletix.networking.jsonapi

class ResourceExt<T> {
    var meta: Meta? = null
    var resources: List<T>? = null
}
