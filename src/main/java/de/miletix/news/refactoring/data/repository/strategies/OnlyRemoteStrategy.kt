package de.miletix.news.refactoring.data.repository.strategies

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.ClogE
import kotlinx.coroutines.Dispatchers

/**
 * Strategy that only fetches remote data and doesn't cache it locally.
 */
object OnlyRemoteStrategy {
    /**
     * Creates a [LiveData] object which provides the [Resource] made up of a remote data request.
     *
     * No data is cached.
     *
     * First a loading [Resource] is emitted, then the result of the request is requested. Which influences what [Resource] is emitted.
     *
     * @param networkCall Suspend method which will be called to return the [Resource].
     *
     * @return [LiveData] object providing a [Resource] of type [T].
     */
    fun <T> resultLiveData(networkCall: suspend () -> Resource<T>): LiveData<Resource<T>> = liveData(Dispatchers.IO) {
        val TAG = this@OnlyRemoteStrategy.javaClass.simpleName

        Clog(TAG, "Emitting loading")
        // Loading is emitted before the network call starts, so observers see it while the request
        // runs.
        emit(Resource.loading())

        Clog(TAG, "Making network call")
        val responseStatus = networkCall()

        // A result with LOADING status matches neither branch, so nothing further is emitted and
        // observers keep the loading resource.
        if (responseStatus.status == Resource.Status.SUCCESS) {
            // postValue hands the value to the main thread later, so the success resource arrives
            // through the added source rather than directly.
            val value: LiveData<Resource<T>> = MutableLiveData<Resource<T>>().apply {
                postValue(responseStatus)
            }

            Clog(TAG, "Emitting value")
            emitSource(value)
        } else if (responseStatus.status == Resource.Status.ERROR) {
            ClogE(TAG, "Emitting error: ${responseStatus.error?.message}")
            emit(responseStatus)
        }
    }
}
