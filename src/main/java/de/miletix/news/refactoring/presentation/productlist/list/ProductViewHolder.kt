/*
 * Wraps one product row in its generated binding, created once per holder, and on each bind sets
 * the product and the shared list view model so the layout's expressions refill the views.
 */
package de.miletix.news.refactoring.presentation.productlist.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.presentation.productlist.ProductListViewModel
import de.miletix.ultimate.databinding.FragmentProductListItemRefactoringBinding

class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = FragmentProductListItemRefactoringBinding.bind(itemView)

    fun bindTo(product: Product, viewModel: ProductListViewModel) {
        binding.product = product
        binding.viewmodel = viewModel
    }
}
