/*
 * Pairs a list of articles with a list of Outbrain recommendations in one read-only value.
 */
package de.miletix.news.refactoring.domain.model

import com.outbrain.OBSDK.Entities.OBRecommendation

import de.miletix.news.refactoring.data.model.article.Article

class ArticleRecommendation(
    val articles: List<Article>,
    val recommendations: List<OBRecommendation>
)
