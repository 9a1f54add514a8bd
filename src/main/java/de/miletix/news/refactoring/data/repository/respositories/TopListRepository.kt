/*
 * Serves top-list categories as LiveData of Resource, keeping the top-level list and the full
 * subcategory list in two nullable fields on this instance. getCategories and getAllSubCategories
 * pass fetch, cache-read, save and should-fetch lambdas to InMemoryCacheStrategy. shouldFetch is
 * true only while the matching field is still null. getSubCategories goes through
 * OnlyRemoteStrategy and maps each result without storing it.
 */
package de.miletix.news.refactoring.data.repository.respositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.data.remote.toplist.TopListDataSource
import de.miletix.news.refactoring.data.repository.respositories.toplist.TopListMapper
import de.miletix.news.refactoring.data.repository.strategies.InMemoryCacheStrategy
import de.miletix.news.refactoring.data.repository.strategies.OnlyRemoteStrategy
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.utils.Clog

class TopListRepository(private val dataSource: TopListDataSource) : ITopListRepository {
    
    /**
     * Null means not loaded yet; a save with no data stores an empty list, so shouldFetch turns
     * false and that empty list is kept.
     */
    private var categories: List<TopListCategory>? = null
    private var allCategories: List<TopListCategory>? = null
    
    override fun getCategories(): LiveData<Resource<List<TopListCategory>>> {
        Clog(javaClass.simpleName, "Get categories")
        return InMemoryCacheStrategy.resultLiveData(
            fetchFromRemote = { dataSource.fetchCategories() },
            loadFromCache = { categories },
            saveInMemory = {
                TopListMapper.mapFromResponseToModel(it).data.let { data ->
                    this.categories = data ?: emptyList()
                    // The cast cannot fail, because the field was just set to a non-null value.
                    categories as List<TopListCategory>
                }
            },
            shouldFetch = { categories == null })
    }
    
    override fun getSubCategories(parentId: String): LiveData<Resource<List<TopListCategory>>> {
        Clog(javaClass.simpleName, "Get subcategories")
        return Transformations.map(
            OnlyRemoteStrategy.resultLiveData(
                networkCall = { dataSource.fetchSubCategories(parentId) }
            )) {
            // Runs once per emitted network Resource, turning the response into the model
            // Resource.
            TopListMapper.mapFromResponseToModel(it)
        }
    }
    
    /**
     * One cached list serves every query; only the filter in loadFromCache depends on query.
     */
    override fun getAllSubCategories(query: String?): LiveData<Resource<List<TopListCategory>>> {
        Clog(javaClass.simpleName, "Get All Subcategories for Search")
        return InMemoryCacheStrategy.resultLiveData(
            fetchFromRemote = { dataSource.fetchAllSubCategories() },
            
            
            loadFromCache =
            {
                Clog(javaClass.simpleName, "query: $query")
                Clog(javaClass.simpleName, "allCategories: $allCategories")
                query?.let { search ->
                    allCategories?.filter {
                        // Case-insensitive substring match, so the query "ne" keeps "News". A null
                        // query makes loadFromCache return null, even when the list is cached.
                        it.name.contains(search, ignoreCase = true)
                    }
                }
            },
            
            
            saveInMemory =
            {
                TopListMapper.mapFromResponseToModel(it).data.let { data ->
                    this.allCategories = data ?: emptyList()
                    // The cast holds for the same reason as in getCategories.
                    allCategories as List<TopListCategory>
                }
            },
            shouldFetch =
            {
                Clog(javaClass.simpleName, "allCategories: $allCategories")
                allCategories == null
            })
    }
}
