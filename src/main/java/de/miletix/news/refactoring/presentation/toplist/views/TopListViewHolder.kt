/*
 * Binds one category row. The generated layout binding is created once per holder, and each bindTo
 * hands it the category and view model and sets a click on the whole row.
 */
package de.miletix.news.refactoring.presentation.toplist.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.presentation.toplist.TopListViewModel
import de.miletix.ultimate.databinding.FragmentToplistItemBinding

class TopListViewHolder (itemView: View): RecyclerView.ViewHolder (itemView) {
    private val binding = FragmentToplistItemBinding.bind(itemView)

    fun bindTo(category: TopListCategory, viewModel: TopListViewModel, onClickListener: (category: TopListCategory) -> Unit) {
        binding.category = category
        binding.viewmodel = viewModel
        // The listener is replaced on every bind, so a recycled row reports the category it
        // currently shows.
        itemView.setOnClickListener { onClickListener(category) }

    }
}
