/*
 * Callback-style use case that reports only completion or an error, with no value.
 */
package com.app.domain.base

interface CompletableUseCase<P> {
    interface Callback {
        fun onSuccess()
        fun onError(throwable: Throwable)
    }

    fun execute(param: P, callback: Callback)
}
