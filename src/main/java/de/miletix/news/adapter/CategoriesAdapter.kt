/*
 * Binds a list of Toplist entries to identical category rows. Each row shows the entry's name and
 * passes taps to clickListener.
 */
package de.miletix.news.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.inflate
import de.miletix.news.backend.jsonapi.Toplist
import de.miletix.ultimate.R

class CategoriesAdapter(val mData: ArrayList<Toplist> = ArrayList()) :
    RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    /**
     * The only view type. getItemViewType returns it for every position.
     */
    private var ITEM_CONTENT_CATEGORY: Int = 0
    var clickListener: OnCategoryClickListener? = null

    interface OnCategoryClickListener {
        fun onArticleClicked(category: Toplist)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        // Every row uses the same layout, so viewType is not read here.
        return CategoryViewHolder(parent.inflate(R.layout.li_category, false))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_CONTENT_CATEGORY
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Toplist) {
            itemView.findViewById<TextView>(R.id.categoryName).text =
                item.name
            // The listener is set again on every bind, so a recycled row reports the Toplist it
            // shows now. Exceptions from the listener are printed and not passed up.
            itemView.setOnClickListener {
                try {
                    clickListener?.onArticleClicked(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Replaces the contents of mData in place. Afterwards it holds exactly the given entries, in
     * their order.
     */
    fun setItems(toplistList: List<Toplist>) {
        mData.clear()
        mData.addAll(toplistList)
    }
}
