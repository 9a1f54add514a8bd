package de.miletix.news.adapter

/**
 * The id is fixed at construction, and each subclass must supply getType.
 */
abstract class ListItem(val id: Long) {

    abstract fun getType(): Int
}
