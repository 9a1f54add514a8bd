/*
 * Defines how top-list categories are read as LiveData holding Resource-wrapped lists, either for
 * the top level, for all subcategories or for the children of one parent.
 */
package de.miletix.news.refactoring.data.repository.respositories

import androidx.lifecycle.LiveData
import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.data.repository.utils.Resource

interface ITopListRepository {

    fun getCategories(): LiveData<Resource<List<TopListCategory>>>

    /**
     * The query defaults to null.
     */
    fun getAllSubCategories(query: String? = null): LiveData<Resource<List<TopListCategory>>>

    fun getSubCategories(parentId: String): LiveData<Resource<List<TopListCategory>>>

}
