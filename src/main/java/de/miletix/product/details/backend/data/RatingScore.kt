/*
 * One named score in an Editorial's ratingScores, pairing a key with a numeric value that starts
 * at 0.
 */
package de.miletix.product.details.backend.data

class RatingScore {

    val key: String? = null
    val value: Double = 0.toDouble()
}
