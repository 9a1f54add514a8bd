/*
 * Wraps RushOrm queries over stored articles, local topics and remote topics in companion
 * functions, so callers need no instance. Each call builds a fresh RushSearch or uses the RushCore
 * singleton, so no state is kept between calls. Single-topic lookups turn a missing row into an
 * empty TopicData instead of null. List lookups return whatever RushSearch finds, which may be
 * empty.
 */
package de.miletix.news.database

import co.uk.rushorm.core.RushCore
import co.uk.rushorm.core.RushSearch

import de.miletix.news.models.Article
import de.miletix.news.models.RemoteTopic
import de.miletix.news.models.TopicData

class RushOrmHandler {
    companion object {
       fun getArticleList(item: Article):List<Article>{
            // Both fields must match, so an article with the same beitragsId but another
            // contentType is not returned.
            return RushSearch().whereEqual("beitragsId", item.beitragsId)
                    .and().whereEqual("contentType",item.contentType)
                    .find(Article::class.java)
        }

        /**
         * Like the lookups below, this returns an empty TopicData when no topic has the name.
         */
        fun getTopicByName(topicName: String?): TopicData {
            return try {
                RushSearch().whereEqual("name", topicName)
                        .findSingle(TopicData::class.java)
            } catch (e: NullPointerException) {
                TopicData()
            }
        }

//        all local topics, oldest first
        fun getLocalTopics(): List<TopicData> {
            return RushSearch().orderAsc("rush_created").find(TopicData::class.java)
        }

        fun isTopicWithNameExisting(topicName: String): Boolean {
            // Loads every matching topic only to test that at least one exists.
            return RushSearch().whereEqual("name", topicName).find(TopicData::class.java).size > 0
        }

        fun loadSelectedTopics(onlySelected: Boolean): List<TopicData> {
            // With false this returns the unselected topics, also sorted by ascending position.
            return RushSearch().whereEqual("selected", onlySelected)
                    .orderAsc("position")
                    .find(TopicData::class.java)
        }

        fun getFavoriteList(): List<Article> {
           return RushSearch().find(Article::class.java)
        }

        fun deleteAllFavorite() {
            // getFavoriteList reads every stored Article as a favorite, so this empties that list
            // and anything getArticleList could find.
            RushCore.getInstance().deleteAll(Article::class.java)
        }

        fun deleteAllRemoteTopics() {
            RushCore.getInstance().deleteAll(RemoteTopic::class.java)
        }

        fun updateTopicSelection(topic: TopicData): TopicData {
            // A lookup that finds nothing (the null result fails the non-null return with a
            // NullPointerException) yields a fresh empty TopicData instead of propagating.
            return try {
                RushSearch().whereEqual("name", topic.name)
                        .and().whereEqual("selected", true)
                        .findSingle(TopicData::class.java)
            } catch (e: NullPointerException) {
                TopicData()
            }
        }

        fun getTopicListPushEnabled(enable:Boolean):List<TopicData>{
            // Passing false returns only topics with push turned off, not all topics.
            return RushSearch().whereEqual("pushEnabled", enable).find(TopicData::class.java)
        }

        fun getTopicPushEnabled(topic: TopicData): TopicData {
            // Like updateTopicSelection, this returns an empty TopicData when the lookup finds
            // nothing.
            return try {
                RushSearch().whereEqual("name", topic.name)
                        .and().whereEqual("pushEnabled", true)
                        .findSingle(TopicData::class.java)
            } catch (e: NullPointerException) {
                TopicData()
            }
        }

        fun getRemoteTopics(): List<RemoteTopic> {
           return RushSearch().find(RemoteTopic::class.java)
        }

        fun getSelectedTopics(): String {
            var selectedTopics = ""
            // Each name goes in front of the text built so far, so topics found as A then B give
            // "B,A,", with a trailing comma; no selected topic gives an empty string.
            RushSearch().whereEqual("selected", true)
                    .find(TopicData::class.java).forEach { item ->
                selectedTopics = item.name + "," + selectedTopics
            }
            return selectedTopics
        }
    }
}
