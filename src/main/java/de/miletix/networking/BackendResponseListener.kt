/*
 * Adapts Volley's success and error callbacks to a single BackendResponseDelegate: responses pass
 * through unchanged, and errors become BackendResponseError.
 */
package de.miletix.networking

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

class BackendResponseListener<T>(private val backendResponseDelegate: BackendResponseDelegate<in T>) : Response.Listener<T>, Response.ErrorListener {
  
    companion object {
        private val TAG = BackendResponseListener::class.java.simpleName
    }
    
    override fun onErrorResponse(volleyError: VolleyError) {
        Log.d(TAG, "onErrorResponse: " + volleyError)
        volleyError.printStackTrace()

        // A null networkResponse means no HTTP reply reached Volley, so the error keeps the
        // default code 520; a missing message becomes an empty string in both branches.
        if (volleyError.networkResponse != null) {
            backendResponseDelegate.onResponseError(BackendResponseError(volleyError.localizedMessage
                    ?: "", volleyError.networkResponse.statusCode))
        } else {
            backendResponseDelegate.onResponseError(BackendResponseError(volleyError.localizedMessage
                    ?: ""))
        }
    }
    
    override fun onResponse(response: T) {
        backendResponseDelegate.onResponseSuccess(response)
    }
}
