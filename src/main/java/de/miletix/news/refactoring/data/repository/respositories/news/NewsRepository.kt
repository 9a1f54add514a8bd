/*
 * Implements the news repository on top of three sources: Outbrain recommendation callbacks turned
 * into suspend calls, a remote news data source, and local RushOrm storage for favorite articles
 * and topic choices. Local reads and writes run on the IO dispatcher and are wrapped in Success.
 * Remote results go through safeApiCall, or through a try/catch that turns thrown exceptions into
 * Failure. Favorite state links the two news paths: saveArticle stores or removes the local copy,
 * and getMyArticlesByTopic marks fetched articles as favorites when a stored copy exists.
 */
package de.miletix.news.refactoring.data.repository.respositories.news

import com.app.domain.base.Failure
import com.app.domain.base.Result
import com.app.domain.base.Success
import com.app.domain.base.then
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import com.outbrain.OBSDK.Outbrain
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.data.base.safeApiCall
import de.miletix.news.refactoring.data.local.dao.ArticleDao
import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.data.model.article.toOldModel
import de.miletix.news.refactoring.data.remote.news.NewsDataSource
import de.miletix.news.refactoring.domain.INewsRepository
import de.miletix.news.refactoring.domain.SaveTopicUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class NewsRepository(private val dataSource: NewsDataSource, private val dao: ArticleDao): INewsRepository{

    // outbrain api services
    override suspend fun getRecommendations(urlForWidget: String): Result<List<OBRecommendationsResponse>> {
        return try {
            // The four widgets are fetched one after another, and each waits for its callback
            // before the next starts. The list keeps the order 0 to 3. If any fetch fails, its
            // exception reaches the catch and the responses already received are dropped.
            val response0 = createOutbrainRecommendationByWidgetId("SDK_23", 0, urlForWidget)
            val response1 = createOutbrainRecommendationByWidgetId("SDK_24", 1, urlForWidget)
            val response2 = createOutbrainRecommendationByWidgetId("SDK_25", 2, urlForWidget)
            val response3 = createOutbrainRecommendationByWidgetId("SDK_26", 3, urlForWidget)
            Success(listOf(response0, response1, response2, response3))
        }catch (e: Exception){
            Failure(e)
        }
    }

    private suspend fun createOutbrainRecommendationByWidgetId(widgetId: String, widgetIndex: Int, urlForWidget: String
    ): OBRecommendationsResponse {
        // Suspends until the listener calls back. The success callback resumes with the response,
        // and the failure callback rethrows its exception here.
        return suspendCoroutine { cont ->
            val request = OBRequest("http://www." + urlForWidget, widgetId)
            request.setWidgetIndex(widgetIndex)
            createOutbrainRequest(request, cont)
        }
    }

    private fun createOutbrainRequest(req: OBRequest, cont: Continuation<OBRecommendationsResponse>) {
        Outbrain.fetchRecommendations(req, object: RecommendationsListener {
            override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse) {
                cont.resume(recommendations)
            }
            override fun onOutbrainRecommendationsFailure(ex: Exception) {
                cont.resumeWithException(ex)
            }
        })
    }

    // news api services
    override suspend fun saveArticle(article: Article): Result<Unit>{
        return withContext(Dispatchers.IO) {
            if (article.isFavorite) {
                article.toOldModel().save()
                Success(Unit)
            } else {
                // Unfavoriting deletes only the first stored match. When nothing is stored,
                // getOrNull gives null, nothing is deleted and the call still returns Success.
                RushOrmHandler.getArticleList(article.toOldModel()).getOrNull(0)?.delete()
                Success(Unit)
            }
        }
    }

    override suspend fun getMyArticlesByTopic(topicString: String): Result<List<Article>>{
        return    safeApiCall { dataSource.fetchNewsAsync(topicString).articleList }
            .then {  articles ->
            Success(articles.map { if (RushOrmHandler.getArticleList(it.toOldModel()).getOrNull(0) != null) {
                it.isFavorite = true }
                it
            }
        )}
    }

    override suspend fun getMyTopics() : Result<String>{
        return withContext(Dispatchers.IO) {
            val topics = RushOrmHandler.getSelectedTopics()
            Success(topics)
        }
    }

    override suspend fun getTopicByName(topicName: String) : Result<TopicData?>{
        return withContext(Dispatchers.IO) {
            val topic = RushOrmHandler.getTopicByName(topicName)
            // The lookup result, including null, is wrapped in Success, so this method never
            // returns Failure.
            Success(topic)
        }
    }

    override suspend fun saveTopic(params: SaveTopicUseCase.Params): Result<Unit>{
        return withContext(Dispatchers.IO) {
            when (params.subscribe) {
                true -> {
                    params.topicData.selected = true
                    params.topicData.pushEnabled = true
                    params.topicData.save()
                }
                // Unsubscribing clears selected but leaves pushEnabled as it was.
                false -> {
                    params.topicData.selected = false
                    params.topicData.save()
                }
            }
            Success(Unit)
        }
    }
}
