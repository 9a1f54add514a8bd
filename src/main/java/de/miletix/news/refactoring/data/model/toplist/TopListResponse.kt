/*
 * Wraps toplist categories, each paired with its string id, under "data".
 */
package de.miletix.news.refactoring.data.model.toplist

data class TopListResponse(var data: List<TopListResponseData>) {
    class TopListResponseData(val id: String, val attributes: TopListCategory)
}
