/*
 * Hands a built Volley request to a sender that the caller of init supplies.
 */
package de.miletix.permutive.sdk.networking

import com.android.volley.Request

interface HTTPRequestHandler {
    fun<T> sendBackendRequest(request: Request<T>)
}
