package de.miletix.news.refactoring.presentation.utils

/**
 * Wraps a value sent through LiveData so that it is handled once, e.g. a snackbar message that
 * must not show again when an observer is attached anew.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
