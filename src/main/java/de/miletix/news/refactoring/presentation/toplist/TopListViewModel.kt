package de.miletix.news.refactoring.presentation.toplist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.data.repository.respositories.ITopListRepository
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.presentation.base.BaseViewModel

class TopListViewModel (private val topListRepository: ITopListRepository) : BaseViewModel() {
    /**
     * Starts as "" so the first observer of categories triggers an initial load without an
     * explicit onSearch call.
     */
    private val query = MutableLiveData("")
    /**
     * Read only when the query changes, so setting this alone reloads nothing until
     * loadSubCategoriesById or onSearch is called.
     */
    var categoryId: String? = null

    /**
     * Every time the query changes, the searchFunction method will be called and passed to the switchMap function
     * to define a new behavior of the categories LiveData object.
     */
    val categories: LiveData<Resource<List<TopListCategory>>> = Transformations.switchMap(query, ::searchFunction)

    /**
     * When a new query String is passed to this method, the categories LiveData will see the change and subsequently
     * its value too. If a category id is set, its sub categories are loaded. Otherwise, if the query is not blank the
     * sub categories will be searched, and if it is blank all categories will be shown.
     */
    private fun searchFunction(query: String) = when {
        // A set category id takes precedence and the query text is ignored.
        categoryId != null -> {
            // A mutable property cannot be smart-cast, hence the !! after the null check.
            topListRepository.getSubCategories(categoryId!!)
        }
        query.isBlank() -> topListRepository.getCategories()
        else -> topListRepository.getAllSubCategories(query)
    }

    /**
     * Re-triggers the search with an empty query, which loads the sub categories of the current category id
     * (or all categories if no category id is set).
     */
    fun loadSubCategoriesById() { query.value = "" }


    /**
     * LiveData.setValue must be called on the main thread.
     */
    fun onSearch(query: String) {
        this.query.value = query
    }
}
