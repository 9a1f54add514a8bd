package de.miletix.news.refactoring.data.repository.utils

import de.miletix.news.refactoring.utils.exception.NetworkRequestFailedException

/**
 * Resource to wrap all results with information about the status and optionally failure,
 * exception and data.
 *
 * @param status Status of the resource to distinguish if it has been loaded, loaded successfully
 * or errored.
 * @param data Optional data that is returned.
 * @param error Optional [Throwable].
 */
data class Resource<T>(val status: Status, val data: T?, val error: Throwable? = null) {

    /**
     * Enum class holding possible states of [Resource].
     */
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data)
        }

        /**
         * Without an explicit error this falls back to NetworkRequestFailedException, so an error
         * resource made here always carries a throwable.
         */
        fun <T> error(error: Throwable = NetworkRequestFailedException(), data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, error)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data)
        }
    }

}
