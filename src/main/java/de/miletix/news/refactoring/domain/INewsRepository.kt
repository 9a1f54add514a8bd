/*
 * Declares the suspend operations the domain use cases call, each returning a Result, so callers
 * such as GetArticlesUseCase can chain one call's value into the next.
 */
package de.miletix.news.refactoring.domain

import com.app.domain.base.Result
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse

import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.data.model.article.Article

interface INewsRepository {

    suspend fun getMyArticlesByTopic(topicString: String): Result<List<Article>>

    /**
     * Yields a single topics string, passed whole to getMyArticlesByTopic.
     */
    suspend fun getMyTopics(): Result<String>

    suspend fun saveArticle(article: Article) : Result<Unit>

    suspend fun getTopicByName(topicName: String): Result<TopicData?>

    suspend fun saveTopic(param: SaveTopicUseCase.Params): Result<Unit>

    suspend fun getRecommendations(urlForWidget: String): Result<List<OBRecommendationsResponse>>
}
