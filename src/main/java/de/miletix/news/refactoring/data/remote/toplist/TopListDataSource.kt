/*
 * Builds three queries against the same top-list index endpoint that differ only in their filter
 * entry. Each asks for every record at once through page[limit]=all and hands the Response to the
 * inherited getResource.
 */
package de.miletix.news.refactoring.data.remote.toplist

import de.miletix.news.refactoring.data.model.toplist.TopListResponse
import de.miletix.news.refactoring.data.remote.base.BaseDataSource
import de.miletix.news.refactoring.data.remote.news.ChipService
import de.miletix.news.refactoring.data.repository.utils.Resource

class TopListDataSource(private val chipService: ChipService) : BaseDataSource() {

    suspend fun fetchAllSubCategories(): Resource<TopListResponse> =
        getResource {
            // Matches entries for which parentId exists, which means subcategories under any
            // parent.
            chipService.fetchCategories(
                mapOf(
                    "filter[parentId.exists]" to FILTER_PARENT_ID_EXISTS,
                    "page[limit]" to LIMIT
                )
            )
        }

    suspend fun fetchCategories(): Resource<TopListResponse> = getResource {
        // The only difference from fetchAllSubCategories is the leading minus in the filter key,
        // which is sent with the same "true" value.
        chipService.fetchCategories(
            mapOf(
                "filter[-parentId.exists]" to FILTER_PARENT_ID_EXISTS,
                "page[limit]" to LIMIT
            )
        )
    }

    suspend fun fetchSubCategories(parentId: String): Resource<TopListResponse> =
        getResource {
            // Limits the result to entries whose parentId equals the given string, passed as-is.
            chipService.fetchCategories(
                mapOf(
                    "filter[toplist_index.parentId.eq]" to parentId,
                    "page[limit]" to LIMIT
                )
            )
        }

    companion object {
        const val FILTER_PARENT_ID_EXISTS = "true"
        const val LIMIT = "all"
    }
}
