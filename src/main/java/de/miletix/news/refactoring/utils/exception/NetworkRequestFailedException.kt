/*
 * Defines an exception whose message is an empty string when none is given.
 */
package de.miletix.news.refactoring.utils.exception

class NetworkRequestFailedException(message: String = "") : Exception(message)
