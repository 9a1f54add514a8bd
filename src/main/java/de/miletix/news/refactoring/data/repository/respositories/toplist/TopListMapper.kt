/*
 * Turns a wrapped top-list response into wrapped categories, taking each entry's id and its
 * attributes' name and parent id.
 */
package de.miletix.news.refactoring.data.repository.respositories.toplist

import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.data.model.toplist.TopListResponse
import de.miletix.news.refactoring.data.repository.utils.Resource
import de.miletix.news.refactoring.data.repository.utils.changeData

object TopListMapper {

    fun mapFromResponseToModel(topListResponse: Resource<TopListResponse>):
            Resource<List<TopListCategory>> =
        topListResponse.changeData(topListResponse.data?.data?.map {
            TopListCategory(
                id = it.id,
                name = it.attributes.name,
                parentId = it.attributes.parentId
            )
        })
}
