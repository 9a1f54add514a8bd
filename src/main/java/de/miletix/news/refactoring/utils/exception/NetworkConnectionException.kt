/*
 * Defines an exception type with no message or cause; callers can distinguish it only by its
 * class.
 */
package de.miletix.news.refactoring.utils.exception

class NetworkConnectionException : Exception()
