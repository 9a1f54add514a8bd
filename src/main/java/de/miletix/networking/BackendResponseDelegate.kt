/*
 * Receives one backend request's outcome: either the typed response or a BackendResponseError.
 */
package de.miletix.networking

interface BackendResponseDelegate<T> {
    fun onResponseError(responseError: BackendResponseError)
    fun onResponseSuccess(result: T)
}
