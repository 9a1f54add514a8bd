/*
 * Feeds a RecyclerView from one mixed list of content. Ad entries get a banner-ad row and every
 * other entry gets an article row. getItemViewType picks the layout for each position,
 * onCreateViewHolder inflates it, and the holder's bind fills it from the same list entry. Article
 * rows show the title, type, an optional topic, the date, a favorite star and an image, and pass
 * taps to clickListener. Ad rows hand their item to the ad container view. addItems replaces the
 * list contents in place.
 */
package de.miletix.news.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.inflate
import de.miletix.news.ads.AdContainerView
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.backend.DataHandler
import de.miletix.news.models.Article
import de.miletix.news.models.Content
import de.miletix.ultimate.R
import de.miletix.utils.ChipDate

/**
 * mData is read by position in bind, getItemViewType and getItemCount, so all three always see the
 * same list. isMyNews decides whether article rows show their first topic or hide the topic label.
 */
class ArticlesAdapter(val mData: ArrayList<Content> = ArrayList(),
                      val mContext: Context, val isMyNews: Boolean) :
    RecyclerView.Adapter<ArticlesAdapter.ArticleViewHolder>() {

    /**
     * View type codes. getItemViewType returns one of them, and onCreateViewHolder checks only for
     * the banner code, so any other value inflates the article layout.
     */
    private val ITEM_CONTENT_BANNER_AD: Int = 1
    private var ITEM_CONTENT_ARTICLE: Int = 0

    /**
     * When this is null, tapping an article row does nothing.
     */
    var clickListener: OnArticleClickListener? = null

    interface OnArticleClickListener {
        fun onArticleClicked(article: Article)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ArticleViewHolder {
        // For example, a ContentBaseAd at position 3 gives type 1 and the banner layout. An
        // Article gives type 0 and the article layout.
        return if (viewType == ITEM_CONTENT_BANNER_AD) {
            ArticleViewHolder(parent.inflate(R.layout.li_banner_ad_view, false))
        } else {
            ArticleViewHolder(parent.inflate(R.layout.li_article_view, false))
        }
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemViewType(position: Int): Int {
        val content = mData[position]
        // Only ContentBaseAd maps to the banner type. Every other Content subtype gets the article
        // layout, including subtypes that bind does not fill.
        return when (content) {
            is ContentBaseAd -> {
                ITEM_CONTENT_BANNER_AD
            }
            else -> ITEM_CONTENT_ARTICLE
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ArticleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(item: Content) {
            // A Content that is neither an Article nor a ContentBaseAd is left unbound, so a
            // recycled view keeps whatever it showed before.
            when (item) {
                is Article -> {
                    itemView.findViewById<TextView>(R.id.article_title).text =
                        item.title
                    itemView.findViewById<TextView>(R.id.article_content_type).text =
                        item.contentType

                    if(isMyNews) {
                        itemView.findViewById<TextView>(R.id.article_topic_label).visibility =
                            View.VISIBLE
                        // With no topics the label stays visible but empty, so a recycled row shows
                        // no topic of the article it showed before.
                        if (item.topics.size > 0) {
                            itemView.findViewById<TextView>(R.id.article_topic_label).text =
                                item.topics[0].title
                        } else {
                            itemView.findViewById<TextView>(R.id.article_topic_label).text = null
                        }
                    }else{
                        // GONE rather than INVISIBLE, so the label takes no space in rows outside
                        // the personal news list.
                        itemView.findViewById<TextView>(R.id.article_topic_label).visibility =
                            View.GONE
                    }
                    // Set date
                    val rawDate = ChipDate.parseDate(item.date)
                    val stringDate = ChipDate.getDateStringWithoutTime(rawDate)

                    itemView.findViewById<TextView>(R.id.article_date).text =
                        stringDate

                    // The listener is set again on every bind, so a recycled row reports the
                    // article it shows now. Any exception thrown by the listener is printed
                    // instead of being passed up into touch handling.
                    itemView.setOnClickListener {
                        try {
                            clickListener?.onArticleClicked(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Show favorite state and toggle it on click
                    FavoriteArticleUtility.toggleFavorite(
                        itemView.findViewById(R.id.article_fav_image),
                        item,
                        false,
                        mContext
                    )
                    // A click passes itemClicked as true. toggleFavorite then looks the article up
                    // in storage again and either deletes or saves it, and swaps the icon to
                    // match. The stored state is checked on each click, not a flag kept in the
                    // row.
                    itemView.findViewById<ImageView>(R.id.article_fav_image)
                        .setOnClickListener {
                            FavoriteArticleUtility.toggleFavorite(
                                itemView.findViewById(R.id.article_fav_image),
                                item,
                                true,
                                mContext
                            )
                        }

                    // Try to get image
                    val imageUrl = item.image
                    val imageUrlLarge = item.imageLarge
                    // Both URLs and the LARGE size are handed over, and DataHandler decides which
                    // one to load into the row's image view.
                    DataHandler.requestImage(
                        imageUrl,
                        imageUrlLarge,
                        itemView.findViewById(R.id.article_list_image),
                        DataHandler.ImageSize.LARGE
                    )
                }
                is ContentBaseAd -> {
                    (itemView as AdContainerView).loadAd(item);
                }
            }
        }
    }

    /**
     * Replaces the contents rather than appending to them. Afterwards the same list instance holds
     * exactly the given contents, in their order.
     */
    fun addItems(contents: ArrayList<Content>) {
        mData.clear()
        mData.addAll(contents)
    }
}
