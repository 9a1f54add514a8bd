/*
 * Builds a LiveData that emits loading with the current cache, then either emits that cache as
 * success or calls the remote source. A success is stored through the caller's save step and the
 * reloaded cache is emitted; an error is logged and emitted via changeData with the earlier cache.
 */
package de.miletix.news.refactoring.data.repository.strategies

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.data.repository.utils.changeData
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.refactoring.utils.ClogE
import kotlinx.coroutines.Dispatchers

object InMemoryCacheStrategy {

    fun <N, C> resultLiveData(
        fetchFromRemote: suspend () -> Resource<N>,
        loadFromCache: () -> C?,
        saveInMemory: suspend (Resource<N>) -> C,
        shouldFetch: () -> Boolean,
    ): LiveData<Resource<C>> =
        liveData(Dispatchers.IO) {
            val tag = this@InMemoryCacheStrategy.javaClass.simpleName
            // Read once up front, so the loading and error emissions carry this snapshot rather
            // than anything saved later.
            val cache = loadFromCache.invoke()

            Clog(tag, "Emitting loading")
            emit(Resource.loading(data = cache))

            // When fetching is skipped, the cached data is the finished answer.
            if (shouldFetch.invoke()) {
                Clog(tag, "Making network call")
                val response = fetchFromRemote.invoke()

                // Statuses other than SUCCESS or ERROR emit nothing after loading, so observers
                // are left with the loading value.
                if (response.status == Resource.Status.SUCCESS) {
                    Clog(tag, "Caching result")
                    // The cache is read again after saving, so what it yields for the request (e.g. a
                    // filtered list) is emitted.
                    saveInMemory.invoke(response)
                    emit(Resource.success(data = loadFromCache.invoke()))
                } else if (response.status == Resource.Status.ERROR) {
                    ClogE(tag, "Error: ${response.error?.message}")
                    emit(response.changeData(cache))
                }
            } else {
                emit(Resource.success(data = cache))
            }
        }

}
