package de.miletix.news.refactoring.data.remote.base

import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.exception.NetworkConnectionException
import de.miletix.news.refactoring.utils.exception.NetworkRequestFailedException
import de.miletix.news.refactoring.utils.network.NetworkConnectivityManager
import retrofit2.Response

abstract class BaseDataSource {

    /**
     * Never throws: being offline, an exception from the call, or a failed or empty response all
     * come back as Resource.error.
     */
    protected suspend fun <T> getResource(call: suspend () -> Response<T>): Resource<T> {
        // first checking for connectivity
        if (!NetworkConnectivityManager.isOnline())
            // Offline returns early, so no request is attempted.
            return Resource.error(NetworkConnectionException(), null)

        // if connected now checking the api
        val response: Response<T>
        try {
            response = call()
        } catch (e: Exception) {
            return error(e)
        }

        try {
            val body = response.body()
            // response is success when the status code is successful and the body is not null
            return if (response.isSuccessful && body != null) {
                Resource.success(body)
            } else {
                // returning an error carrying the status code and message
                error(NetworkRequestFailedException(response.code().toString() + " " + response.message()))
            }
        } catch (e: Exception) {
            return error(e)
        }
    }

    private fun <T> error(e: Exception): Resource<T> {
        Clog(javaClass.simpleName, e.message ?: "")
        return Resource.error(e)
    }
}
