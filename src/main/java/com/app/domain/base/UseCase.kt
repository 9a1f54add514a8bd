/*
 * Suspending use case that turns a parameter into a Result of R.
 */
package com.app.domain.base

interface UseCase<P, R> {
    suspend fun execute(param: P): Result<R>
}
