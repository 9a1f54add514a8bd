/*
 * Declares a Koin module that builds four domain use cases. Each use case is handed the
 * INewsRepository resolved from the container, so that repository must be defined in a module
 * loaded with this one.
 */
package de.miletix.news.refactoring.di

import de.miletix.news.refactoring.domain.GetArticlesUseCase
import de.miletix.news.refactoring.domain.GetRecommendationsUseCase
import de.miletix.news.refactoring.domain.INewsRepository
import de.miletix.news.refactoring.domain.SaveArticleUseCase
import de.miletix.news.refactoring.domain.SaveTopicUseCase
import org.koin.dsl.module

val usecases = module {
    // factory creates a new use case instance on every injection rather than sharing one.
    factory { GetArticlesUseCase(get<INewsRepository>()) }
    factory { GetRecommendationsUseCase(get<INewsRepository>()) }
    factory { SaveArticleUseCase(get<INewsRepository>()) }
    factory { SaveTopicUseCase(get<INewsRepository>()) }
}
