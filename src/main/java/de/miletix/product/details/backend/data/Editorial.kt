/*
 * Editorial review attached to a Product through its "editorial" relationship, with scores, pros
 * and cons, summary text, and an optional link and video. Its score and pros/cons lists start
 * empty rather than null.
 */
package de.miletix.product.details.backend.data

import at.rags.morpheus.Resource

@Suppress("RedundantVisibilityModifier")
class Editorial : Resource() {

    val totalRatingScore: Double = 0.toDouble()
    val ratingScores: MutableList<RatingScore> = ArrayList(0)

    val headline: String? = null
    val cons: MutableList<ProsCons> = ArrayList(0)
    val summary: String? = null

    val title: String? = null
    val pricePerformance: Int = 0
    val pros: MutableList<ProsCons> = ArrayList(0)
    val url: Url? = null

    val chipRating: Int = 0
    val video: Video? = null
}
