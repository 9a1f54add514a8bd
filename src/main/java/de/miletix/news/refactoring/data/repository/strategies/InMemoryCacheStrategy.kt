package de.miletix.news.refactoring.data.repository.strategies

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.ClogE
import kotlinx.coroutines.Dispatchers

object InMemoryCacheStrategy {

    fun <N, C> resultLiveData(
        networkCall: suspend () -> Resource<N>,
        cacheResult: () -> C,
        saveCallResult: suspend (Resource<N>) -> C,
        shouldFetch: () -> Boolean,
    ): LiveData<Resource<C>> =
        liveData(Dispatchers.IO) {
            val tag = this@InMemoryCacheStrategy.javaClass.simpleName
            // The cache is read once here, so the loading state and the error state both carry the
            // value from before the fetch.
            val cache = cacheResult.invoke()

            Clog(tag, "Emitting loading")
            emit(Resource.loading(data = cache))

            // When fetching is skipped, the loading state with cached data is the final emission.
            if (shouldFetch.invoke()) {
                Clog(tag, "Making network call")
                val response = networkCall.invoke()

                if (response.status == Resource.Status.SUCCESS) {
                    Clog(tag, "Caching result")
                    // The value returned by saveCallResult is emitted, and the cache is not read
                    // again.
                    val result = saveCallResult.invoke(response)
                    emit(Resource.success(data = result))
                } else if (response.status == Resource.Status.ERROR) {
                    ClogE(tag, "Error: ${response.error?.message}")
                    // The earlier cached data is kept so observers can still show it on failure.
                    emit(Resource.error(error = response.error, data = cache))
                }
            }
        }

}
