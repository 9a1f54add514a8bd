/*
 * Runs a suspending API call and wraps its value in Success, or maps the thrown error to a
 * failure: IOException as a connection failure, Retrofit HTTP errors by status code, anything else
 * as a generic Failure.
 */
package de.miletix.news.refactoring.data.base

import com.app.domain.base.Failure
import com.app.domain.base.HttpFailure
import com.app.domain.base.NetworkConnectionFailure
import com.app.domain.base.Result
import com.app.domain.base.Success

import java.io.IOException

import retrofit2.HttpException

suspend fun <T : Any> safeApiCall(apiCall: suspend () -> T): Result<T> =
    try {
        Success(apiCall())
    } catch (e: Throwable) {
        when (e) {
            is IOException -> NetworkConnectionFailure
            is HttpException -> when (e.code()) {
                // The listed codes are checked before the ranges below, so 404 yields NotFound
                // rather than Client.
                401 -> HttpFailure.Unauthorized
                403 -> HttpFailure.Forbidden
                404 -> HttpFailure.NotFound
                in 400..499 -> HttpFailure.Client(e.code(), e.localizedMessage)
                in 500..600 -> HttpFailure.Server(e.code(), e.localizedMessage)
                else -> HttpFailure.Other(e.code(), e.localizedMessage)
            }
            else -> Failure(e)
        }
    }
