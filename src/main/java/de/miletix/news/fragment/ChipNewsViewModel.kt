/*
 * Holds a mutable list of list items, which starts empty, on a view model.
 */
package de.miletix.news.fragment

import de.miletix.news.adapter.ListItem
import de.miletix.news.refactoring.presentation.base.BaseViewModel

class ChipNewsViewModel() :
    BaseViewModel() {

    var sectionList: MutableList<ListItem> = ArrayList<ListItem>()
}
