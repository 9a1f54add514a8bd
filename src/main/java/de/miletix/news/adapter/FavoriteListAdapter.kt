/*
 * Lists favorite articles and lets the user remove them from the list. onBindViewHolder fills each
 * row from dataset and sets the star icon through FavoriteArticleUtility. Tapping the star removes
 * the article from dataset, toggles its stored favorite entry, tells the RecyclerView about the
 * removal and then informs clickListener. dataset is the caller's mutable list, and it shrinks in
 * place.
 */
package de.miletix.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.backend.DataHandler
import de.miletix.news.models.Article
import de.miletix.ultimate.R
import de.miletix.utils.ChipDate

/**
 * dataset must be a MutableList because a star tap removes entries from it directly.
 */
class FavoriteListAdapter(
    val dataset: MutableList<Article>,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mCtx: Context = context
    var clickListener: OnFavoriteArticleClickListener? = null

    interface OnFavoriteArticleClickListener {
        fun onFavoriteIconClicked(favorite: Boolean)

        fun onArticleClicked(article: Article)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataset[position]

        // Every view is looked up and set on each bind, and the listeners are replaced, so a
        // recycled row never keeps the previous article's data or callbacks.
        holder.itemView.apply {
            val title = findViewById<TextView>(R.id.article_title)
            title?.text = item.title

            findViewById<TextView>(R.id.article_content_type).text = item.contentType

            val date = item.date
            val formattedDate = ChipDate.parseDate(date)
            findViewById<TextView>(R.id.article_date)?.text =
                ChipDate.getHumanizedDate(formattedDate, mCtx)

            val imageUrl = item.image
            val imageUrlLarge = item.imageLarge
            DataHandler.requestImage(
                imageUrl,
                imageUrlLarge,
                findViewById(R.id.article_list_image),
                DataHandler.ImageSize.LARGE
            )

            setOnClickListener {
                try {
                    clickListener?.onArticleClicked(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /*
            Check for Favorites
             */
            FavoriteArticleUtility.toggleFavorite(
                holder.itemView.findViewById(R.id.article_fav_image),
                item,
                false,
                mCtx
            )
            holder.itemView.findViewById<ImageView>(R.id.article_fav_image)
                .setOnClickListener {

                    // The position is read when the tap happens, not taken from bind, because
                    // earlier removals shift indices. For example, a row bound at 4 is at 3 once
                    // row 1 has been removed.
                    val position = holder.adapterPosition
                    // The item may already be removed while its animation is running
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The article is looked up at the current position, so it matches the row that
                    // was actually tapped.
                    val article = dataset[position]
                    dataset.removeAt(position)

                    // itemClicked is true, so an article found in storage has its entry deleted
                    // and gets the outline icon. An article not found in storage would be saved
                    // instead.
                    FavoriteArticleUtility.toggleFavorite(
                        holder.itemView.findViewById(R.id.article_fav_image),
                        article,
                        true,
                        mCtx
                    )

                    // This is called after removeAt, so getItemCount already reflects the removal
                    // when the RecyclerView animates the row out.
                    notifyItemRemoved(position)
                    // The listener always receives false here, because this path only removes
                    // favorites.
                    clickListener?.onFavoriteIconClicked(false)
                }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val adapterLayout =
            LayoutInflater.from(mCtx).inflate(R.layout.li_article_view, parent, false)
        return FavoriteViewHolder(adapterLayout)
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    /**
     * A plain holder. Every view lookup happens in onBindViewHolder.
     */
    class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
