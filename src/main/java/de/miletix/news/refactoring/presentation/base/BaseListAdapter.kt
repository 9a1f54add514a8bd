/*
 * Contract that BaseBinding.setItems uses to push Resource data into an adapter.
 */
package de.miletix.news.refactoring.presentation.base

interface BaseListAdapter<T> {

    fun updateItems(items: T)
}
