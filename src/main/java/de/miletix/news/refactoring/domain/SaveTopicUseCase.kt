/*
 * Saves a topic by passing its Params, the TopicData plus a subscribe flag, unchanged to
 * INewsRepository.saveTopic.
 */
package de.miletix.news.refactoring.domain

import com.app.domain.base.UseCase

import de.miletix.news.models.TopicData

class SaveTopicUseCase(
    private val newsRepository: INewsRepository
) : UseCase<SaveTopicUseCase.Params, Unit> {

    override suspend fun execute(param: Params) =
        newsRepository.saveTopic(param)

    data class Params(
        val topicData: TopicData,
        val subscribe: Boolean
    )
}
