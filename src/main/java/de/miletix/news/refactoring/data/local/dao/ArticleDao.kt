/*
 * Data access for Article rows: saves go through BaseDao's replacing inserts, while the delete and
 * the observed query cover only rows flagged as favorites.
 */
package de.miletix.news.refactoring.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import de.miletix.news.refactoring.data.model.article.Article

@Dao
abstract class ArticleDao : BaseDao<Article>() {
    suspend fun save(article: Article) =
        insert(article)

    @Query("DELETE FROM Article WHERE isFavorite")
    abstract suspend fun delete()

    suspend fun save(articles: List<Article>?) {
        // A null list is skipped, so nothing is written.
        articles?.let { insert(it) }
    }

    @Query("SELECT * FROM Article WHERE isFavorite")
    abstract fun getMyArticles(): LiveData<List<Article>>
}
