package de.miletix.news.refactoring.di

import de.miletix.news.ChipApplication

/**
 * List of all modules used in the app.
 */
fun appComponent(application: ChipApplication) = listOf(
    remoteModule("https://backend.example/", "https://compare-api.example/bc/"),
    repositoryModule,
    viewModels,
    localModule,
    usecases,
    trackingModule(application),
)
