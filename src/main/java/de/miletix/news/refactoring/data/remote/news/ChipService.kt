/*
 * Declares the Retrofit endpoints for articles, top-list categories and products, which the data
 * sources call with fixed paging and filter maps.
 */
package de.miletix.news.refactoring.data.remote.news

import de.miletix.news.refactoring.data.model.article.ArticleList
import de.miletix.news.refactoring.data.model.product.ProductResponse
import de.miletix.news.refactoring.data.model.toplist.TopListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ChipService {

    /**
     * Returns the body itself rather than a Response, so under Retrofit a non-2xx reply is thrown
     * as an exception instead of reaching the caller as a status.
     */
    @GET("articles")
    suspend fun fetchNewsAsync(
        @Query("topics") chipTopicsString: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): ArticleList

    /**
     * With encoded = false, Retrofit URL-encodes both the bracketed filter keys and their values.
     */
    @GET("toplist_index")
    suspend fun fetchCategories(
        @QueryMap(encoded = false)
        filter: Map<String, String>
    ): Response<TopListResponse>

    @GET("toplist")
    suspend fun fetchProducts(
        @QueryMap(encoded = false)
        filter: Map<String, String>
    ): Response<ProductResponse>
}
