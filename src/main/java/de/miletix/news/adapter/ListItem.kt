package de.miletix.news.adapter

/**
 * The id is fixed at construction, and each subclass must supply type.
 */
abstract class ListItem(val id: Long) {

    abstract val type: Int
}
