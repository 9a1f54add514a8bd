/*
 * Builds a LiveData that signals loading, streams database rows as success while a network call
 * runs, saves a successful result through the caller's save step, and on error re-streams the rows
 * paired with that error.
 */
package de.miletix.news.refactoring.data.repository.strategies

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.data.repository.utils.changeData
import de.miletix.news.refactoring.utils.Clog
import kotlinx.coroutines.Dispatchers

object CachingStrategy {

    fun <L, R> resultLiveData(
        databaseQuery: () -> LiveData<L>,
        networkCall: suspend () -> Resource<R>,
        saveCallResult: suspend (R) -> Unit,
    ): LiveData<Resource<L>> =
        liveData(Dispatchers.IO) {
            val tag = this@CachingStrategy.javaClass.simpleName
            Clog(tag, "Emitting loading")
            emit(Resource.loading())
            val source = databaseQuery.invoke().map {
                Resource.success(it)
            }
            Clog(tag, "Emitting from database while loading")
            // The rows stay attached during the network call; the builder drops this source when
            // emitSource is called again.
            emitSource(source)

            Clog(tag, "Making network call")
            val responseStatus = networkCall.invoke()

            // A status other than SUCCESS or ERROR emits nothing more, leaving the success-mapped
            // database source in place.
            if (responseStatus.status == Resource.Status.SUCCESS) {
                saveCallResult(responseStatus.data!!)
                Clog(tag, "Saving to database")
            } else if (responseStatus.status == Resource.Status.ERROR) {
                Clog(tag, "Emitting from database in case of error")
                // The database values are emitted with the error, so observers learn of it.
                emitSource(databaseQuery.invoke().map { responseStatus.changeData(it) })
            }
        }
}
