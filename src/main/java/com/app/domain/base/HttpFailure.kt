/*
 * Failure results grouped by kind of HTTP status; the three generic cases keep the numeric code
 * and any error message.
 */
package com.app.domain.base

sealed class HttpFailure : Result<Nothing>() {
    object Unauthorized : HttpFailure()
    object Forbidden : HttpFailure()
    object NotFound : HttpFailure()
    data class Client(val code: Int, val errorMessage: String?) : HttpFailure()
    data class Server(val code: Int, val errorMessage: String?) : HttpFailure()
    data class Other(val code: Int, val errorMessage: String?) : HttpFailure()
}
