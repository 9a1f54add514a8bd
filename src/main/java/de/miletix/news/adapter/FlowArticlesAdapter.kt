/*
 * Shows a list of articles in a RecyclerView, where each row is inflated from one layout and
 * filled in by the inner holder's bind. Callers swap the backing list with addItems and must
 * report the change themselves, for example through notifyItemAdded, since addItems sends no
 * notification. Taps go to the optional clickListener: content taps open an article, and the
 * overlay shown only on the last row asks for more articles. Favourite state and images are handed
 * to FavoriteArticleUtility and DataHandler.
 */
package de.miletix.news.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.backend.DataHandler
import de.miletix.news.inflate
import de.miletix.news.models.Article
import de.miletix.ultimate.R
import de.miletix.utils.ChipDate

/**
 * The holders read mData too, because bind compares a row's position with its size to decide the
 * overlay.
 */
class FlowArticlesAdapter(
    val mData: ArrayList<Article> = arrayListOf(),
    val mContext: Context
) :
    RecyclerView.Adapter<FlowArticlesAdapter.ArticleViewHolder>() {

    var clickListener: OnArticleClickListener? = null

    /**
     * There is only one row type, so getItemViewType always returns this value of 0.
     */
    private var ITEM_CONTENT_ARTICLE = 0

    /**
     * CREATE AND BIND VIEWS
     * */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder =
        ArticleViewHolder(parent.inflate(R.layout.li_article_view_flow))

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(mData[position], position)
    }

    /**
     * DATA METHODS
     */

    override fun getItemViewType(position: Int): Int {
        return ITEM_CONTENT_ARTICLE
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * For example, with currentOffset 10 and itemCount 5, row 9 is rebound so it loses the
     * last-row overlay, and rows 10 to 14 are announced as new.
     */
    fun notifyItemAdded(currentOffset: Int, itemCount: Int) {
        notifyItemChanged(currentOffset - 1) // Update previous last item
        notifyItemRangeInserted(currentOffset, itemCount) // Insert the new items
    }

    /**
     * Replaces the whole list rather than appending, and leaves notifying the RecyclerView to the
     * caller.
     */
    fun addItems(articles: ArrayList<Article>) {
        mData.clear()
        mData.addAll(articles)
    }

    /**
     * HOLDERS
     * */

    inner class ArticleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Rows are recycled, so every view is set on each bind, including turning the overlay off
         * for rows that are no longer last.
         */
        fun bind(item: Article, position: Int) {
            // Title
            itemView.findViewById<TextView>(R.id.article_title).text = item.title

            // Content type
            itemView.findViewById<TextView>(R.id.article_content_type).text = item.contentType

            // Date
            val dateString = ChipDate.parseDate(item.date)
            val dateStringWithoutTime = ChipDate.getDateStringWithoutTime(dateString)
            itemView.findViewById<TextView>(R.id.article_date).text = dateStringWithoutTime

            // Overlay
            if (position == mData.size - 1)
                itemView.findViewById<View>(R.id.article_overlay).visibility = View.VISIBLE
            else
                itemView.findViewById<View>(R.id.article_overlay).visibility = View.GONE

            // Click content
            itemView.findViewById<RelativeLayout>(R.id.article_content).setOnClickListener {
                clickListener?.onArticleClicked(item)
            }
            itemView.findViewById<View>(R.id.article_overlay).setOnClickListener {
                clickListener?.onMoreArticlesClicked()
            }

            // Favoritenbutton
            FavoriteArticleUtility.toggleFavorite(
                itemView.findViewById(R.id.article_fav_image),
                item,
                false,
                mContext
            )
            // Clicking the heart calls the same helper as the initial display but with the flag
            // set to true.
            itemView.findViewById<ImageView>(R.id.article_fav_image).setOnClickListener {
                FavoriteArticleUtility.toggleFavorite(
                    itemView.findViewById(R.id.article_fav_image),
                    item,
                    true,
                    mContext
                )
            }

            // Image
            DataHandler.requestImage(
                item.image,
                item.imageLarge,
                itemView.findViewById(R.id.article_list_image),
                DataHandler.ImageSize.LARGE
            )
        }
    }

    /**
     * LISTENER
     * */
    interface OnArticleClickListener {
        fun onArticleClicked(article: Article)
        /**
         * Fired only from the overlay, which is visible just on the last row.
         */
        fun onMoreArticlesClicked()
    }
}
