package de.miletix.networking.jsonapi

/**
 * The top-level "meta" object of a JSON:API document; none of its members are read.
 */
class Meta
