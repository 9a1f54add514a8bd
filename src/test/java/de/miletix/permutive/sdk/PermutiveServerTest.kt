package de.miletix.permutive.sdk

import com.android.volley.Request
import com.android.volley.toolbox.Volley
import de.miletix.permutive.sdk.networking.HTTPRequestHandler
import de.miletix.permutive.sdk.networking.SharedPreferenceHelper
import de.miletix.testing.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermutiveServerTest {

    @Test
    fun createsUserAndTracksPageviewOnTheServer() {
        val server = TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        val queue = Volley.newRequestQueue(app)
        val handler = object : HTTPRequestHandler {
            override fun <T> sendBackendRequest(request: Request<T>) {
                queue.add(request)
            }
        }

        PermutiveTracker.init(app, "test-key", handler)
        assertTrue("user id stored", TestServer.waitUntil { !SharedPreferenceHelper.instance?.getUserId().isNullOrEmpty() })
        val userId = SharedPreferenceHelper.instance!!.getUserId()
        assertTrue(server.users().contains(userId))

        PermutiveTracker.trackPageViewEvent(mapOf("client" to mapOf("type" to "android", "url" to "https://a.example/x")))
        assertTrue("event recorded", TestServer.waitUntil { server.events().any { it.get("user_id")?.asString == userId } })
        val event = server.events().last { it.get("user_id").asString == userId }
        assertEquals("Pageview", event.get("name").asString)
        assertEquals("https://a.example/x", event.getAsJsonObject("properties").getAsJsonObject("client").get("url").asString)
        queue.stop()
    }
}
