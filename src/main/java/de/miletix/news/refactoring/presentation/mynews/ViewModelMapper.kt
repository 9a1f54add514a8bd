/*
 * Turns article data into the news listing's adapter rows: fromEntityToViewModel mixes ad rows in
 * among the article rows, and fromRecommendationToViewModel then adds one recommendation row per
 * response to that list. The second call takes the first's output, so its insert positions count
 * ad rows too. Row ids come from the ad counter, from title hashes, or from values above the Int
 * range.
 */
package de.miletix.news.refactoring.presentation.mynews

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse

import de.miletix.news.adapter.ListItem
import de.miletix.news.ads.AdPlacement
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.presentation.mynews.views.MyNewsAdapter

object ViewModelMapper {

    /**
     * No articles give an empty list, with no ad row; a null topic becomes an empty environment
     * string.
     */
    fun fromEntityToViewModel(articles: List<Article>, topic: String?): List<ListItem> {
        var adPosition = 0
        val items = mutableListOf<ListItem>()
        // An ad precedes every tenth article (indexes 0, 10, 20…). adPosition counts ads, so
        // the ad before article 10 gets 1. Both positions read the value before the increment.
        articles.forEachIndexed { index, article ->
            if (index % 10 == 0) {
                items.add(
                    MyNewsAdapter.ArticleAdsItem(
                        adPosition.toLong(),
                        ContentBaseAd(
                            position = adPosition++,
                            environment = topic ?: "",
                            placement = AdPlacement.NEWS_LISTING
                        )
                    )
                )
            }

            items.add(MyNewsAdapter.ArticleItem(article.title.hashCode().toLong(), article))
        }
        return items
    }



    fun fromRecommendationToViewModel(
        articles: List<ListItem>,
        recommendationResponses: List<OBRecommendationsResponse>
    ): List<ListItem> {
        val items = mutableListOf<ListItem>()
        items.addAll(articles)
        // Only the first recommendation of each response is used; responses without one are
        // skipped but still use up their index.
        recommendationResponses.forEachIndexed { index, response ->
            response.all?.getOrNull(0)?.let { recommendation ->
                // Above the Int range, so it meets no ad id and no article's title hash.
                val recommendId = Int.MAX_VALUE + 1L + index
                // The slot (index + 1) * 3 counts rows already shifted by earlier inserts, and a
                // slot equal to the size is skipped rather than appended. With 7 rows: response 0
                // goes to 3 (size 8), response 1 to 6 (size 9), response 2 wants 9 and is dropped.
                if (items.size - 1 >= (index + 1) * 3) {
                    items.add(
                        (index + 1) * 3,
                        MyNewsAdapter.RecommendationItem(
                            recommendId,
                            recommendation,
                            response.obRequest
                        )
                    )
                }
            }
        }
        return items
    }

}
