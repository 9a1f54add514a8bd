package de.miletix.news.refactoring.presentation.productlist.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.presentation.base.BaseListAdapter
import de.miletix.news.refactoring.presentation.productlist.ProductListViewModel
import de.miletix.ultimate.R

class ProductListAdapter(
    private val viewModel: ProductListViewModel
) : RecyclerView.Adapter<ProductViewHolder>(), BaseListAdapter<List<Product>> {

    private val products: MutableList<Product> = mutableListOf()
    private lateinit var recyclerView: RecyclerView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val layoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_product_list_item_refactoring, parent, false)
        return ProductViewHolder(layoutView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bindTo(products[position], viewModel)
    }

    override fun updateItems(items: List<Product>) {
        // The diff must be computed while products still holds the old items; after clear() it
        // would compare the new list with itself.
        val diffResult = DiffUtil.calculateDiff(ProductDiffCallback(products, items))
        products.clear()
        products.addAll(items)
        // Dispatch only after products holds the new items, because the notified adapter reads
        // sizes and items from it.
        diffResult.dispatchUpdatesTo(this)
        // recyclerView is set in onAttachedToRecyclerView, so calling updateItems before the
        // adapter is attached throws UninitializedPropertyAccessException.
        recyclerView.scrollToPosition(0)
    }

    class ProductDiffCallback(
        private val oldList: List<Product>,
        private val newList: List<Product>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].productId == newList[newItemPosition].productId
        }

        /**
         * Contents are judged by all fields of the product, so a changed price, rating or image
         * under the same productId is rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
