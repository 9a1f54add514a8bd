/*
 * Gson wrapper for a response whose articles sit under the data key.
 */
package de.miletix.news.refactoring.data.model.article

import com.google.gson.annotations.SerializedName

data class ArticleList(@SerializedName("data")
                       val articleList: List<Article> = emptyList())
