/*
 * Dispatches a Result to one of four abstract callbacks by its runtime type; subclasses decide
 * what each outcome does.
 */
package de.miletix.news.refactoring.presentation.base

import com.app.domain.base.Failure
import com.app.domain.base.HttpFailure
import com.app.domain.base.NetworkConnectionFailure
import com.app.domain.base.Result
import com.app.domain.base.Success

abstract class BaseResultHandler<T> {

    /**
     * Types are checked in the order Success, Failure, HttpFailure, NetworkConnectionFailure; a
     * Result of any other type calls no handler.
     */
    fun handleResult(result: Result<T>) {
        if (result is Success<T>) {
            handleSuccess(result.value)
        } else if (result is Failure) {
            handleFailure(result.throwable)
        } else if (result is HttpFailure){
            handleHttpFailure(result)
        } else if(result is NetworkConnectionFailure){
            handleNetworkFailure()
        }
    }

    abstract fun handleSuccess(value: T)

    abstract fun handleFailure(throwable: Throwable)

    abstract fun handleHttpFailure(httpFailure: HttpFailure)

    abstract fun handleNetworkFailure()
}
