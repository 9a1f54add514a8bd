/*
 * Holds a product's gallery image reference as one string.
 */
package de.miletix.news.refactoring.data.model.product

data class Image(val gallery: String)
