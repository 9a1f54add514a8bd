/*
 * Shows top-list categories in a RecyclerView. Each row is inflated from the item layout and bound
 * by TopListViewHolder with the shared view model and the click callback. updateItems diffs the
 * held list against new items, replaces the held contents and then dispatches only the changed
 * positions.
 */
package de.miletix.news.refactoring.presentation.toplist.views

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.presentation.base.BaseListAdapter
import de.miletix.news.refactoring.presentation.toplist.TopListViewModel
import de.miletix.ultimate.R

class TopListAdapter(
    private val viewModel: TopListViewModel,
    private val onClickListener: (category: TopListCategory) -> Unit
) : RecyclerView.Adapter<TopListViewHolder>(), BaseListAdapter<List<TopListCategory>> {
    private val categories: MutableList<TopListCategory> = mutableListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_toplist_item, parent, false)
        return TopListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: TopListViewHolder, position: Int) {
        holder.bindTo(categories[position], viewModel, onClickListener)
    }

    override fun updateItems(items: List<TopListCategory>) {
        // The callback holds the same list instance as categories, so the diff must be computed
        // before clearing. calculateDiff runs at once, so it reads the old rows before they are
        // replaced.
        val result = DiffUtil.calculateDiff(TopListItemDiffCallback(categories, items))
        categories.clear()
        categories.addAll(items)
        result.dispatchUpdatesTo(this)
    }

    class TopListItemDiffCallback(
        private val oldList: List<TopListCategory>,
        private val newList: List<TopListCategory>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        /**
         * Rows match by name only, and contents are compared by name too, so a category whose
         * other fields change but whose name stays the same is not rebound.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
             oldList[oldItemPosition].name == newList[newItemPosition].name
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].name == newList[newItemPosition].name
    }
}
