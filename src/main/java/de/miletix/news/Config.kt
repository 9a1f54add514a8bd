package de.miletix.news

/**
 * The app's Amazon ad slots.
 */
object Config {
    const val AMAZON_AD_320_50_UUID = "5f8d3c1e-320x50-news-app-banner"
    const val AMAZON_AD_300_250_UUID = "5f8d3c1e-300x250-news-app-rectangle"
}
