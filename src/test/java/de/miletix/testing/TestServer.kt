package de.miletix.testing

import android.os.Looper
import de.miletix.stubserver.LocalServer
import de.miletix.utils.ServerUrl
import org.robolectric.Shadows.shadowOf

/**
 * The local stand-in for the app's servers (stubs/de/miletix/stubserver), one per JVM on
 * 127.0.0.1 with a free port. Start it before the app's URL objects are first touched: they read
 * the "miletix.server" property when they load. Robolectric loads this object once per sandbox.
 */
object TestServer {
    private var server: LocalServer? = null

    /** Starts the server once; every call points "miletix.server" at it and returns it. */
    @Synchronized
    fun start(): LocalServer {
        val running = server ?: LocalServer.start(0).also { server = it }
        System.setProperty(ServerUrl.PROPERTY, running.baseUrl())
        return running
    }

    /** Starts the server again on its port after a test stopped it. */
    @Synchronized
    fun restart() {
        server = LocalServer.start(server!!.baseUrl().substringAfterLast(':').toInt())
    }

    /** Runs the main looper (where Volley delivers) until condition holds or about 5 s pass. */
    fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }
}
