/*
 * Binds a list of articles into a RecyclerView with a single row type. ListAdapter diffs each
 * submitted list through ItemDiff, which compares items by id. onCreateViewHolder inflates a
 * NewsListHolder for NEWS rows, and onBindViewHolder casts the item to NewsListItem and passes it
 * the three constructor callbacks. The holder fills in the title, content type, date, overlay and
 * its buttons, the favorite icon and the image for each row.
 */
package de.miletix.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.miletix.news.ChipApplication
import de.miletix.news.backend.DataHandler
import de.miletix.news.models.Article
import de.miletix.news.models.TopicData
import de.miletix.ultimate.R
import de.miletix.utils.ChipDate
import io.philippeboisney.common.extension.setVisible
import kotlinx.android.extensions.LayoutContainer

class NewsListAdapter(
    private val onArticleClicked: (Article) -> Unit,
    private val onMoreClicked: () -> Unit,
    private val onSubscribeClicked: () -> Unit
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ItemDiff()) {

    class ItemDiff : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id
        /**
         * Contents are compared by id alone, so an item that keeps its id but changes its article
         * or topic selection is not rebound by diffing alone.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id
    }

    /**
     * The view type comes from the item's own type property, which is NEWS (0) for NewsListItem.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than NEWS throws, so every ListItem submitted must report NEWS.
            NEWS -> NewsListHolder(LayoutInflater.from(parent.context).inflate(R.layout.li_article_view_flow, parent, false))
            else -> throw IllegalArgumentException("Wrong viewholder cardType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            NEWS -> {
                (holder as NewsListHolder).bind(getItem(position) as NewsListItem, onArticleClicked, onMoreClicked, onSubscribeClicked)
            }
        }
    }


    companion object {
        const val NEWS = 0
    }

    /**
     * The id handed to ListItem is what ItemDiff uses to match rows between lists.
     */
    class NewsListItem(id: Long, val article: Article, val topic: TopicData) : ListItem(id) {
        override val type: Int
            get() = NEWS
    }

    inner class NewsListHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * with(itemView) makes each bare findViewById below search this row's view.
         */
        fun bind(item: NewsListItem, onArticleClicked: (Article) -> Unit, onMoreClicked: () -> Unit, onSubscribeClicked: () -> Unit): Unit = with(itemView) {
            item.article.also { article ->
                findViewById<TextView>(R.id.article_title).text = article.title
                findViewById<TextView>(R.id.article_content_type).text = article.contentType

                // The article's date is parsed and then shown without its time part.
                ChipDate.parseDate(article.date).let {
                    findViewById<TextView>(R.id.article_date).text = ChipDate.getDateStringWithoutTime(it)
                }

                // The overlay shows only on the last row: with 10 items, only position 9 shows it.
                // Both branches set visibility, so a recycled row never keeps an overlay from an
                // earlier bind.
                if (position == itemCount - 1) {
                    this.findViewById<View>(R.id.article_overlay).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.article_overlay).visibility = View.GONE
                }

                val flowAbonnierenButton = findViewById<View>(R.id.article_overlay).findViewById<ConstraintLayout>(R.id.flow_abonnieren_button)
                // The subscribe button is visible only while the row's topic is not selected.
                flowAbonnierenButton.setVisible(!item.topic.selected)

                // The overlay is always hidden on the item at position 99
                if(position==99){
                    // This runs after the last-row check, so with exactly 100 items the last row
                    // shows no overlay.
                    findViewById<View>(R.id.article_overlay).setVisible(false)
                }
                findViewById<RelativeLayout>(R.id.article_content).setOnClickListener {
                    onArticleClicked.invoke(article)
                }

                findViewById<View>(R.id.article_overlay).setOnClickListener()
                {
                    // Intercepts clicks on the overlay without further action
                }

                findViewById<View>(R.id.article_overlay).findViewById<ConstraintLayout>(R.id.flow_more_button).also {
                    // Clickability is restored on every bind, because the click handler below
                    // turns it off.
                    it.isClickable = true

                    findViewById<View>(R.id.article_overlay).findViewById<ConstraintLayout>(R.id.flow_more_button).let {
                        it.setOnClickListener {
                            onMoreClicked.invoke()
                            // After the first tap the more button ignores further taps until the
                            // row is bound again.
                            findViewById<View>(R.id.article_overlay).findViewById<ConstraintLayout>(R.id.flow_more_button).isClickable = false
                        }
                    }
                }

                findViewById<View>(R.id.article_overlay).findViewById<TextView>(R.id.flow_abonnieren).setOnClickListener {
                    // The subscribe button is hidden before the callback runs.
                    findViewById<View>(R.id.article_overlay).findViewById<ConstraintLayout>(R.id.flow_abonnieren_button).setVisible(false)
                    onSubscribeClicked.invoke()
                }

                findViewById<ImageView>(R.id.article_fav_image).let {
                    // On bind the utility is called with itemClicked false, and from the tap
                    // listener with true. The context is null whenever ChipApplication.instance is
                    // null.
                    FavoriteArticleUtility.toggleFavorite(it, article, itemClicked = false, context = ChipApplication.instance?.applicationContext)

                    findViewById<ImageView>(R.id.article_fav_image).setOnClickListener {
                        FavoriteArticleUtility.toggleFavorite(findViewById<ImageView>(R.id.article_fav_image), article, itemClicked = true, context = ChipApplication.instance?.applicationContext)
                    }
                }

                val imgName = article.image
                val imgNameZoom = article.imageLarge
                findViewById<ImageView>(R.id.article_list_image).let {
                    // Both the normal and large image names are passed together with LARGE into
                    // the row's list image view.
                    DataHandler.requestImage(
                        imgName, imgNameZoom, it,
                        DataHandler.ImageSize.LARGE
                    )
                }
            }
        }
    }
}
