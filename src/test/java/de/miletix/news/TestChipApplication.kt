package de.miletix.news

import de.miletix.testing.TestServer
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * Robolectric runs the app's ChipApplication through this subclass (it looks for "Test" + the
 * application's name) and creates one per test, so Koin, which is global, is stopped after each.
 * The local server runs before the app builds its URLs.
 */
open class TestChipApplication : ChipApplication(), TestLifecycleApplication {
    override fun onCreate() {
        TestServer.start()
        super.onCreate()
    }

    override fun beforeTest(method: Method?) {}
    override fun prepareTest(test: Any?) {}
    override fun afterTest(method: Method?) {
        stopKoin()
    }
}
