/*
 * Registers with Koin one shared database, built from the Android context, and its article DAO.
 */
package de.miletix.news.refactoring.di

import de.miletix.news.refactoring.data.local.ChipAppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * [Module] providing instances for the database.
 */
val localModule = module {
    // Database
    single { ChipAppDatabase.buildDatabase(androidContext()) }

    // Calls articleDao() on each injection, reusing the single database.
    factory { get<ChipAppDatabase>().articleDao() }
}
