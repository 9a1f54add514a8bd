/*
 * Chains Result steps: f runs only on Success, and every failure kind passes through unchanged.
 */
@file:JvmName("ResultKt")

package com.app.domain.base

suspend fun <T, U> Result<T>.then(f: suspend (T) -> Result<U>): Result<U> =
    when (this) {
        is Success -> f(value)
        is Failure -> this
        is HttpFailure -> this
        NetworkConnectionFailure -> NetworkConnectionFailure
    }
