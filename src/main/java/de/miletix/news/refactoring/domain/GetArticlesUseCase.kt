/*
 * Fetches articles through the repository: a non-null param is the topic string, while null first
 * loads the topic string from getMyTopics and chains it into the same lookup.
 */
package de.miletix.news.refactoring.domain

import com.app.domain.base.Failure
import com.app.domain.base.UseCase
import com.app.domain.base.then

import de.miletix.news.refactoring.data.model.article.Article

class GetArticlesUseCase(
    private val newsRepository: INewsRepository
) : UseCase<String?, List<Article>> {

    override suspend fun execute(param: String?) = if (param != null) {
        newsRepository.getMyArticlesByTopic(param)
    } else {
        newsRepository.getMyTopics()
            .then {
                // An empty string ends in EmptyTopicsException.
                if (it.isNotEmpty()) {
                    newsRepository.getMyArticlesByTopic(it)
                } else {
                    Failure(EmptyTopicsException())
                }
            }
    }

    class EmptyTopicsException: Exception()
}
