/*
 * Base URL constants; both end in a slash, as Retrofit base URLs require.
 */
package de.miletix.news.refactoring.data.remote

object BaseURL {
    const val BASE_URL_CHIP = "http://appsbackend.example/"
    const val BASE_URL_BEST_CHECK = "https://bc-api.example/bc/"
}
