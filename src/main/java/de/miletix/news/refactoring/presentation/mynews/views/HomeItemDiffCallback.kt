/*
 * Tells DiffUtil how two article lists differ: an article keeps its identity when its image
 * matches, and counts as unchanged when its title also matches.
 */
package de.miletix.news.refactoring.presentation.mynews.views

import androidx.recyclerview.widget.DiffUtil

import de.miletix.news.refactoring.data.model.article.Article

class HomeItemDiffCallback(
    private val oldList: List<Article>,
    private val newList: List<Article>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].image == newList[newItemPosition].image
    }

    /**
     * DiffUtil asks this only for pairs matched by image, so a new title under the same image
     * shows as a change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].title == newList[newItemPosition].title
    }
}
