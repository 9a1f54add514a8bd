/*
 * Persists one article by handing it unchanged to INewsRepository.saveArticle and returning its
 * Result.
 */
package de.miletix.news.refactoring.domain

import com.app.domain.base.UseCase

import de.miletix.news.refactoring.data.model.article.Article

class SaveArticleUseCase(
    private val newsRepository: INewsRepository
) : UseCase<Article, Unit> {

    override suspend fun execute(param: Article) =
        newsRepository.saveArticle(param)
}
