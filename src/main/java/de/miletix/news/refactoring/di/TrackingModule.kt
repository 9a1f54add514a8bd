/*
 * Builds the Koin module for analytics: each tracker is a factory, so it is created anew per
 * request, and one ChipTrackingHelper is shared across the app.
 */
package de.miletix.news.refactoring.di

import de.miletix.news.ChipApplication
import de.miletix.news.backend.PermutiveBackendHandler
import de.miletix.news.tracking.ChipTrackingHelper
import de.miletix.news.tracking.AppTracker
import de.miletix.news.tracking.TrackingManager
import de.miletix.news.tracking.impl.ChipPermutiveTracker
import de.miletix.news.tracking.impl.FirebaseTracker
import de.miletix.news.tracking.impl.InfOnlineTracker
import de.miletix.news.tracking.impl.OmnitureTracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun trackingModule(application: ChipApplication) = module {
    factory { FirebaseTracker(androidContext()) }
    factory { OmnitureTracker() }
    factory { PermutiveBackendHandler(androidContext()) }
    // Each ChipPermutiveTracker gets its own new PermutiveBackendHandler from the factory above.
    factory { ChipPermutiveTracker(androidContext(), "YOUR_PERMUTIVE_PROJECT_ID", get<PermutiveBackendHandler>()) }
    factory { InfOnlineTracker(application, androidContext()) }
    // Each TrackingManager resolution builds new instances of all four trackers, kept in this list
    // order.
    factory { TrackingManager(listOf<AppTracker>(
        get<FirebaseTracker>(),
        get<OmnitureTracker>(),
        get<ChipPermutiveTracker>(),
        get<InfOnlineTracker>()
    )) }
    // Declared single, so it is built on first request and then reused.
    single { ChipTrackingHelper(get(), application, androidContext()) }
}
