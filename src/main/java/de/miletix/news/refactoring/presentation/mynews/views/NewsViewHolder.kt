package de.miletix.news.refactoring.presentation.mynews.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel
import de.miletix.ultimate.databinding.FragmentMyNewsRefactoringListItemBinding

class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binds to the already inflated item view, so itemView must be the root of the list item layout.
     */
    private val binding = FragmentMyNewsRefactoringListItemBinding.bind(itemView)

    fun bindTo(article: Article, viewModel: MyNewsViewModel, onClickListener: (Article) -> Unit) {
        binding.apply {
            this.article = article
            this.viewmodel = viewModel
        }
        // The listener is replaced on every bind, so a recycled view reports the article it
        // currently shows.
        itemView.setOnClickListener {
            onClickListener(article)
        }
    }
}
