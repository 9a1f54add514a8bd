/*
 * Query keys and path segments for toplist requests: endpoint names, page size, filters by
 * category or parent id, and sort order.
 */
package de.miletix.news.refactoring.data.remote

object TopListAPI {
    const val BC_URI_TOPLIST = "toplist"
    const val BC_URL_TOPLIST_INDEX = "toplist_index"
    const val PAGE_LIMIT = "page[limit]"

    const val FILTER_BY_CATEGORY_ID = "filter[toplist.toplistId.eq]"
    const val FILTER_BY_PARENT_ID = "filter[toplist_index.parentId.eq]"

    /**
     * These two keys differ only by the leading minus sign.
     */
    const val FILTER_ONLY_TOP_CATEGORIES = "filter[-parentId.exists]"
    const val FILTER_ONLY_SUB_CATEGORIES = "filter[parentId.exists]"
    const val SORT = "sort"
}
