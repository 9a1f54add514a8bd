package de.miletix.news.refactoring.presentation.base

/**
 * One of these objects describes the screen at a time. BaseViewModel starts in Loading.
 */
sealed class ScreenState {

    /**
     * Pass this state to trigger initial loading
     */
    object Loading: ScreenState()

    object Refreshing: ScreenState()

    /**
     * Means that we have no content to display at the moment
     */
    object Empty: ScreenState()

    /**
     * Means there is some content to display.
     */
    object Content: ScreenState()

    /**
     * Means that error has occurred during network request.
     */
    object Failure: ScreenState()

    /**
     * Means that the network connection failed.
     */
    object NetworkFailed: ScreenState()
}
