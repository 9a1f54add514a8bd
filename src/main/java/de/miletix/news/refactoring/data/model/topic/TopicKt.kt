/*
 * Converts a Topic into the older TopicData model, copying title and name unchanged.
 */
@file:JvmName("TopicKt")

package de.miletix.news.refactoring.data.model.topic

import de.miletix.news.models.TopicData

fun Topic.toOldModel(): TopicData {
    return TopicData().apply {
        title = this@toOldModel.title
        name = this@toOldModel.name
        // A null trackingId is stored as 0, so Topic() yields trackingId 0.
        trackingId = this@toOldModel.trackingId ?: 0
    }
}
