/*
 * Base for list entries that report their view type through getItemType.
 */
package de.miletix.news.refactoring.presentation.base

abstract class ListItem(id: Long) {

    abstract fun getItemType(): Int
}
