/*
 * Adapts BackendHandler to HTTPRequestHandler, so requests passed to sendBackendRequest are simply
 * added to the inherited request queue.
 */
package de.miletix.news.backend

import android.content.Context

import com.android.volley.Request

import de.miletix.networking.BackendHandler
import de.miletix.permutive.sdk.networking.HTTPRequestHandler

class PermutiveBackendHandler(context : Context): BackendHandler(context), HTTPRequestHandler
{
    override fun <T : Any?> sendBackendRequest(request: Request<T>) {
        super.addToRequestQueue(request)
    }
}
