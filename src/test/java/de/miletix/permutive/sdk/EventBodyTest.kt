/*
 * Checks that the JSON body getJsonObject builds for an Event takes user_id from the id saved
 * through SharedPreferenceHelper, and keeps the name and nested properties as given.
 */
package de.miletix.permutive.sdk

import de.miletix.permutive.sdk.networking.SharedPreferenceHelper
import de.miletix.permutive.sdk.networking.model.Event
import de.miletix.permutive.sdk.networking.utils.getJsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventBodyTest {

    @Test
    fun eventBodyCarriesTheStoredUserId() {
        // Initialised with the application so that instance is set for saveUserId.
        SharedPreferenceHelper.init(RuntimeEnvironment.getApplication())
        SharedPreferenceHelper.instance!!.saveUserId("user-7")

        val event = Event("Pageview", mapOf("client" to mapOf("url" to "https://a.example/x")))
        val body = event.getJsonObject(event)

        assertEquals("user-7", body.get("user_id").asString)
        assertEquals("Pageview", body.get("name").asString)
        assertEquals("https://a.example/x", body.getAsJsonObject("properties").getAsJsonObject("client").get("url").asString)
    }
}
