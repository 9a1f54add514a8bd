/*
 * Builds and sends the SDK's API calls: create user, identify user and track event. Each public
 * method passes a route, a response class, a JSON body and listeners to request, which builds the
 * URL and API-key header, wraps them in a GsonRequest and passes it to the HTTPRequestHandler
 * given to init. Success listeners store the returned user id in SharedPreferenceHelper or only
 * log. Failures all go to one listener that logs and prints the stack trace, with no retry. The
 * header lookup needs PermutiveTracker.init to have run first.
 */
package de.miletix.permutive.sdk.networking

import android.content.Context
import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import de.miletix.permutive.sdk.PermutiveTracker
import de.miletix.permutive.sdk.networking.model.Alias
import de.miletix.permutive.sdk.networking.model.CreateUser
import de.miletix.permutive.sdk.networking.model.Event
import de.miletix.permutive.sdk.networking.model.IdentifyUser
import de.miletix.permutive.sdk.networking.utils.AliasUtils
import de.miletix.permutive.sdk.networking.utils.getJsonObject
import de.miletix.permutive.sdk.networking.utils.getRequestBodyIdentifyUser

class NetworkManager(httpRequestHandler: HTTPRequestHandler) {

    companion object {
        private var mInstance: NetworkManager? = null

        val instance: NetworkManager?
            get() = mInstance

        fun init(httpRequestHandler: HTTPRequestHandler) {
            mInstance = NetworkManager(httpRequestHandler)
        }
    }

    private var TAG = NetworkManager::class.java.canonicalName
    private var backendHandler: HTTPRequestHandler? = httpRequestHandler

    /**
     * Shared by all three request types; an error is logged and then dropped.
     */
    private val commonResponseErrorListener =  object: Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            Log.i(TAG, "onErrorResponse: $error")
            error?.printStackTrace()
        }
    }

    /**
     * Overwrites any stored user id with the id the identify call returns.
     */
    private val identifyUserResponseListener = object: Response.Listener<IdentifyUser> {
        override fun onResponse(response: IdentifyUser?) {
            SharedPreferenceHelper.instance?.saveUserId(response?.user_id)
            Log.i("$TAG: requestIdentifyUser", "Successfully identified user with permutive Id: ${response?.user_id}")
        }
    }

    private val eventResponseListener = object: Response.Listener<Event> {
        override fun onResponse(response: Event?) {
            Log.i("$TAG: requestevent", "tracked event: ${response}")
        }
    }

    /**
     * clazz tells Gson which type to parse the response body into; the result is passed to
     * responseSuccess.
     */
    private fun<T> request(route: String, clazz: Class<T>, jsonObject: JsonObject, responseSuccess: Response.Listener<T>, responseError: Response.ErrorListener) {
        val requestUrl = this.createRequestUrl(route)
        val headerField = getHeaderField()
        val request = GsonRequest(requestUrl, clazz, headerField, jsonObject, responseSuccess, responseError)

        // If the handler is null, the request is built but never sent.
        backendHandler?.sendBackendRequest(request)
    }

    private fun getHeaderField(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            // The !! throws a NullPointerException when PermutiveTracker has not been initialised;
            // PermutiveTracker.init sets its instance before it creates this manager.
            this[Host.HEADER_KEY] = PermutiveTracker.instance?.getApiKey()!!
        }

    }

    /**
     * A new listener is made for each call so it can hold the given context; after the id is
     * saved, it starts AliasUtils.GetAdvertisingIdTask with that context.
     */
    fun createUserResponseListener(context: Context) = object: Response.Listener<CreateUser> {
        override fun onResponse(response: CreateUser?) {
            SharedPreferenceHelper.instance?.saveUserId(response?.id)
            AliasUtils.GetAdvertisingIdTask(context).execute()
            Log.i("$TAG: requestCreateUser", "Successfully created user with permutive Id: ${response?.id}")
        }
    }

    fun requestCreateUser(context: Context) {
        // Sends an empty JSON object as the body.
        this.request(Host.CREATE_USER, CreateUser::class.java, JsonObject(), createUserResponseListener(context), commonResponseErrorListener)
    }

    fun requestIdentifyUser(aliases: ArrayList<Alias>) {
        this.request(Host.IDENTIFY_USER, IdentifyUser::class.java, IdentifyUser().getRequestBodyIdentifyUser(aliases), identifyUserResponseListener, commonResponseErrorListener)
    }

    fun requestTrack(event: Event?) {
        // getJsonObject turns the given event into the request body.
        this.request(Host.EVENTS, Event::class.java, Event().getJsonObject(event), eventResponseListener, commonResponseErrorListener)
    }

    private fun createRequestUrl(route: String): String {
        // Joins the URL's string form, the version and the route with slashes; for example, route
        // "users" gives the URL's string, then "/v2.0/users".
        return arrayOf(Host.URL, Host.VERSION, route).joinToString("/")
    }


}
