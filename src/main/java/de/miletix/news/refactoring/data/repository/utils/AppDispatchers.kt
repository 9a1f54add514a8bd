package de.miletix.news.refactoring.data.repository.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatchers for coroutines used in this app.
 *
 * Makes it easier to exchange Dispatchers for Unit tests.
 *
 * @param main Dispatcher used for coroutines to update the UI.
 * @param io Dispatcher used for coroutines working in background tasks without affecting the UI.
 */
class AppDispatchers(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
)
