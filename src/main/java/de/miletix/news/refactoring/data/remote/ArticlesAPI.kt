/*
 * Holds the path segment used for article requests.
 */
package de.miletix.news.refactoring.data.remote

object ArticlesAPI {
    const val CHIP_ARTICLES = "articles"
}
