/*
 * Fetches articles for a topic string and always asks for the first ten, since offset and limit
 * are constants; exceptions from the service reach the caller unwrapped.
 */
package de.miletix.news.refactoring.data.remote.news

import de.miletix.news.refactoring.data.model.article.ArticleList
import de.miletix.news.refactoring.data.remote.base.BaseDataSource

class NewsDataSource(private val chipService: ChipService) : BaseDataSource() {

    suspend fun fetchNewsAsync(topicString: String): ArticleList =
        chipService.fetchNewsAsync(topicString, OFFSET, LIMIT)

    companion object {
        const val LIMIT = 10
        const val OFFSET = 0
    }
}
