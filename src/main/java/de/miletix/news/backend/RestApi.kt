package de.miletix.news.backend

import de.miletix.utils.ServerUrl

/**
 * Will contain various REST API paths on the client side
 */
object RestApi {
    val PATH_ARTICLES_IN_TOPICS = "articles?topics="
    val PATH_TOPICS = "topics"
    val URL_BASE = ServerUrl.of("http://appsbackend.newsportal.example/")
    /**
     * Ends with "topics=", so callers append the topic name as its value.
     */
    val URL_ARTICLES = URL_BASE + PATH_ARTICLES_IN_TOPICS
    val URL_TOPICS = URL_BASE + PATH_TOPICS
}
