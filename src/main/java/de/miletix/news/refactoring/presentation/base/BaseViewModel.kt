/*
 * Base view model that holds a screen state and a stream of one-time snackbar errors. It also has
 * a helper that sends a Result either to caller callbacks or to a state change.
 */
package de.miletix.news.refactoring.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.app.domain.base.HttpFailure
import com.app.domain.base.Result

import de.miletix.news.refactoring.presentation.utils.Event
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.ClogE

abstract class BaseViewModel : ViewModel() {

    /**
     * Subclasses post values here wrapped in Event; BaseFragment observes them through the
     * read-only snackBarError.
     */
    protected val _snackbarError = MutableLiveData<Event<Int>>()
    val snackBarError: LiveData<Event<Int>>
        get() = _snackbarError

    /**
     * Starts as Loading; handlers and subclasses set value directly.
     */
    val state = MutableLiveData<ScreenState>(ScreenState.Loading)

    /**
     * Success and generic failure go to the caller's lambdas and are logged. HTTP and network
     * failures skip the lambdas and only set state to Failure or NetworkFailed. Because
     * state.value is assigned, call this on the main thread.
     */
    fun <T> Result<T>.handleResult(
        onSuccess: (T) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val handler = object : BaseResultHandler<T>() {
            override fun handleSuccess(value: T) {
                onSuccess(value)
                Clog("ViewModel", "Successfully got result $value")
            }

            override fun handleFailure(throwable: Throwable) {
                onFailure(throwable)
                ClogE("ViewModel", throwable.localizedMessage ?: "")
            }

            override fun handleHttpFailure(httpFailure: HttpFailure) {
                state.value = ScreenState.Failure
            }

            override fun handleNetworkFailure() {
                state.value = ScreenState.NetworkFailed
            }
        }
        handler.handleResult(this)
    }

    fun showLoading() {
        state.value = ScreenState.Loading
    }
}
