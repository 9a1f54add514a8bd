/*
 * Sets up the SDK's three singletons and offers static entry points for identifying users and
 * tracking events. init must run first: it stores the API key in the tracker before NetworkManager
 * needs it for request headers, then starts either user creation or
 * AliasUtils.GetAdvertisingIdTask. Every later call goes through NetworkManager.instance with a
 * null-safe call, so before init they silently do nothing.
 */
package de.miletix.permutive.sdk

import android.content.Context
import de.miletix.permutive.sdk.networking.HTTPRequestHandler
import de.miletix.permutive.sdk.networking.Host
import de.miletix.permutive.sdk.networking.NetworkManager
import de.miletix.permutive.sdk.networking.SharedPreferenceHelper
import de.miletix.permutive.sdk.networking.model.Alias
import de.miletix.permutive.sdk.networking.model.Event
import de.miletix.permutive.sdk.networking.utils.AliasUtils
import de.miletix.permutive.sdk.networking.utils.trackingEvent

class PermutiveTracker(
    apiKey: String
) {

    companion object {
        private var mInstance: PermutiveTracker? = null

        val instance: PermutiveTracker?
            get() = mInstance

        fun init(context: Context, apiKey: String, httpRequestHandler: HTTPRequestHandler) {
            mInstance = PermutiveTracker(apiKey)
            NetworkManager.init(httpRequestHandler)
            SharedPreferenceHelper.init(context)

            // A new permutive user is only created when none has been stored yet
            if (SharedPreferenceHelper.instance?.getUserId().isNullOrEmpty()) {
                NetworkManager.instance?.requestCreateUser(context)
            } else {
                // With a stored id, the task runs at once; otherwise it runs from the create-user
                // success listener.
                AliasUtils.GetAdvertisingIdTask(context).execute()
            }
        }

        fun identifyUser(aliases: ArrayList<Alias>) {
            NetworkManager.instance?.requestIdentifyUser(aliases)
        }

        fun trackPageViewEvent(properties: Map<String, Any>) {
            // Same as trackEvent with Host.EVENT_PAGEVIEW as the name.
            this.trackEvent(Host.EVENT_PAGEVIEW, properties)
        }

        fun trackEvent(name: String, properties: Map<String, Any>) {
            // The trackingEvent extension fills a fresh Event with the name and properties before
            // sending.
            val event = Event().trackingEvent(name, properties)
            NetworkManager.instance?.requestTrack(event)
        }
    }

    private var mApiKey: String = ""

    init {
        mApiKey = apiKey
    }

    fun getApiKey(): String {
        return mApiKey
    }
}
