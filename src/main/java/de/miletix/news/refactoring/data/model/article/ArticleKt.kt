/*
 * Converts the Room and Gson Article into the older de.miletix.news.models.Article, replacing null
 * text fields with empty strings and null topics with blank TopicData so the older model only gets
 * non-null values.
 */
@file:JvmName("ArticleKt")

package de.miletix.news.refactoring.data.model.article

import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.data.model.topic.toOldModel

fun Article.toOldModel(): de.miletix.news.models.Article {
    val topicData = ArrayList<TopicData>()
    topics.forEach {
        // Gson may leave null entries in the list
        topicData += it?.toOldModel() ?: TopicData()
    }
    return de.miletix.news.models.Article(topicData,
        title,
        description ?: "",
        link ?: "",
        date ?: "",
        image ?: "",
        imageLarge ?: "",
        autoplay ?: "",
        beitragsId ?: "",
        contentType ?: "",
        containerId ?: "")
}
