package de.miletix.news.refactoring.di

import de.miletix.news.ChipApplication
import de.miletix.utils.ServerUrl

/**
 * List of all modules used in the app.
 */
fun appComponent(application: ChipApplication) = listOf(
    remoteModule(ServerUrl.of("https://backend.example/"), ServerUrl.of("https://compare-api.example/bc/")),
    repositoryModule,
    viewModels,
    localModule,
    usecases,
    trackingModule(application),
)
