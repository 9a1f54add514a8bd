/*
 * Feeds a vertical list of rows built from ListItem subclasses, each of which declares a view type
 * that picks the holder and layout. News and recommendation rows each host their own horizontal
 * RecyclerView, with a child adapter rebuilt on every bind. ItemDiff lets ListAdapter decide which
 * rows to rebind when a new list is submitted. Scroll states of the horizontal news rows are kept
 * in positionMap: they are saved when a row is recycled or its more action is clicked, and
 * restored on the next bind at the same adapter position. Clicks leave through the constructor
 * callbacks.
 */
package de.miletix.news.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import de.miletix.news.ads.AdContainerView
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.news.models.Content
import de.miletix.news.models.TopicData
import de.miletix.ultimate.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Shows the sections of News: topic headers, horizontal article lists, ads and recommendations.
 */
class NewsSectionAdapter(
    private val onArticleClicked: (Article) -> Unit,
    private val onHeaderClicked: (TopicData) -> Unit,
    private val onMoreClicked: (NewsListListItem) -> Unit,
    internal val onSubscribeClicked: (TopicData) -> Unit,
    internal val onRecommendationClicked: (String) -> Unit
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ItemDiff()) {

    // saved scroll state of the horizontal article lists, keyed by adapter position
    private val positionMap = mutableMapOf<Int, Parcelable?>()
    /**
     * The view type comes straight from the item's type, so onCreateViewHolder and the casts in
     * onBindViewHolder work only while each item subclass returns the constant that matches its
     * holder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    /**
     * View type codes; each list item class below returns exactly one of them.
     */
    companion object {
        const val HEADER = 0
        const val NEWS_LIST = 1
        const val ADS = 2
        const val RECOMMENDATION_LIST = 3
        const val RECOMMENDATION_HEADER = 4
    }

    class HeaderListItem(id: Long, val topic: TopicData) : ListItem(id) {
        override val type: Int = HEADER
    }

    /**
     * A horizontal strip of articles for one topic; ItemDiff compares its articles list by list
     * equality to decide whether to rebind.
     */
    class NewsListListItem(id: Long, var articles: List<Article>, val topic: TopicData,var state:Parcelable?=null) : ListItem(id) {
        override val type: Int = NEWS_LIST
    }

    /**
     * A horizontal strip of recommendations; its request is handed to the RecommendationAdapter
     * built in RecommendationListHolder.
     */
    class RecommendationListListItem(id: Long, var recommendations: List<RecommendationAdapter.RecommendationListItem>, val request:OBRequest) : ListItem(id) {
        override val type: Int = RECOMMENDATION_LIST
    }
    class AdsListItem(id: Long, val content: Content) : ListItem(id) {
        override val type: Int = ADS
    }

    class RecommendationHeaderListItem(id: Long, val title: String) : ListItem(id) {
        override val type: Int = RECOMMENDATION_HEADER
    }


    /**
     * Tells ListAdapter which rows are the same entity and which of those need rebinding.
     */
    class ItemDiff : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {

            // Identity rests on the id alone, so items of different classes with equal ids count
            // as the same entity; areContentsTheSame then returns false for them and the row is
            // rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            // News lists count as unchanged only while they hold the same articles, so new articles
            // rebind the row even when their count is the same.
            if (oldItem is NewsListListItem && newItem is NewsListListItem) {
                return oldItem.articles == newItem.articles
            } else if (oldItem is HeaderListItem && newItem is HeaderListItem) {
                // Headers rebind only when the title text changes; changes to other topic fields
                // leave the row as it is.
                return oldItem.topic.title == newItem.topic.title
            } else if (oldItem is AdsListItem && newItem is AdsListItem) {
                // Ads, recommendation lists and recommendation headers compare ids, which
                // areItemsTheSame has already matched, so once paired they are never rebound, even
                // if their content or recommendations differ.
                return oldItem.id == newItem.id
            } else if (oldItem is RecommendationListListItem && newItem is RecommendationListListItem) {
                return oldItem.id == newItem.id
            } else if (oldItem is RecommendationHeaderListItem && newItem is RecommendationHeaderListItem) {
                return oldItem.id == newItem.id
            }

            // Any pair of different classes counts as changed.
            return false
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both header kinds share section_header, and both horizontal rows share v_flow_articles;
        // the holder class, not the layout, tells them apart. Any other type code throws.
        return when (viewType) {
            HEADER -> {
                HeaderHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.section_header, parent, false)
                )
            }
            NEWS_LIST -> {
                NewsListHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.v_flow_articles, parent, false)
                )
            }
            ADS -> {
                AdsHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.li_banner_ad_view, parent, false)
                )
            }

            RECOMMENDATION_LIST -> {
                RecommendationListHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.v_flow_articles, parent, false)
                )
            }
            RECOMMENDATION_HEADER -> {
                RecommendationHeaderHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.section_header, parent, false)
                )
            }
            else -> throw IllegalArgumentException("Wrong viewholder cardType")
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts both the holder and the item; this works because the holder was
        // created for the same type code that getItemViewType read from that item. An unknown code
        // binds nothing.
        when (holder.itemViewType) {
            HEADER -> {
                (holder as HeaderHolder).bind(getItem(position) as HeaderListItem, onHeaderClicked)
            }
            NEWS_LIST -> {
                (holder as NewsListHolder).bind(getItem(position) as NewsListListItem, onArticleClicked, onMoreClicked)
            }
            ADS -> {
                (holder as AdsHolder).bind(getItem(position) as AdsListItem)
            }
            RECOMMENDATION_LIST -> {
                (holder as RecommendationListHolder).bind(getItem(position) as RecommendationListListItem)
            }
            RECOMMENDATION_HEADER -> {
                (holder as RecommendationHeaderHolder).bind(getItem(position) as RecommendationHeaderListItem)
            }
        }



    }


    inner class HeaderHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Sets the title and replaces any earlier click listener, so a recycled holder reports the
         * topic it shows now.
         */
        fun bind(item: HeaderListItem, onHeaderClicked: (TopicData) -> Unit) {
            val header = this.itemView.findViewById<TextView>(R.id.section_text)
            header.text = item.topic.title
            this.itemView.setOnClickListener { onHeaderClicked.invoke(item.topic) }
        }
    }

    inner class RecommendationHeaderHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Recommendation headers show the title only and take no clicks.
         */
        fun bind(item: RecommendationHeaderListItem) {
            val header = this.itemView.findViewById<TextView>(R.id.section_text)
            header.text = item.title
        }
    }

    inner class NewsListHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Both are replaced on each bind; savePosition reads linearLayoutManager to capture the
         * current scroll state.
         */
        var articleListView: RecyclerView?=null
        var linearLayoutManager: LinearLayoutManager?=null

        fun bind(item: NewsListListItem, onArticleClicked: (Article) -> Unit, onMoreClicked: (NewsListListItem) -> Unit) {
            articleListView = this.itemView.findViewById(R.id.flow_articles_grid)
            // A new child adapter is created on each bind. The more callback saves this row's
            // scroll state before handing the item out, so the row can return to the same offset
            // when it is bound again.
            articleListView?.adapter = NewsListAdapter(
                { onArticleClicked.invoke(it) },
                {
                    savePosition(this)
                    onMoreClicked.invoke(item)
                },
                { onSubscribeClicked.invoke(item.topic) })

            linearLayoutManager =  LinearLayoutManager(this.containerView.context, LinearLayoutManager.HORIZONTAL, false)
            articleListView?.layoutManager = linearLayoutManager
            // The topic looked up by name is attached to every article item. Each article gets an
            // id from the hash of its title, so articles with equal titles share an id.
            val topicByName = RushOrmHandler.getTopicByName(item.topic.name)
            (articleListView?.adapter as NewsListAdapter).submitList(item.articles.toMutableList().map { NewsListAdapter.NewsListItem(it.title.hashCode().toLong(), it,topicByName) }.toList())
            // State is restored only when the map holds a non-null entry for this position;
            // otherwise the fresh layout manager starts at the first article. Afterwards up to
            // four inner items are prefetched when the row is about to scroll into view.
            positionMap[adapterPosition]?.let {
                linearLayoutManager?.onRestoreInstanceState(it)
            }
            (articleListView?.layoutManager as LinearLayoutManager).initialPrefetchItemCount=4
        }
    }
    inner class RecommendationListHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        var articleListView: RecyclerView?=null
        var linearLayoutManager: LinearLayoutManager?=null

        /**
         * Unlike news rows, recommendation rows keep no scroll state: each bind builds a new
         * layout manager and a new RecommendationAdapter with the row's request, so the strip
         * always starts at its beginning.
         */
        fun bind(item: RecommendationListListItem) {
            articleListView = this.itemView.findViewById(R.id.flow_articles_grid)
            linearLayoutManager =  LinearLayoutManager(this.containerView.context, LinearLayoutManager.HORIZONTAL, false)
            articleListView?.layoutManager = linearLayoutManager
            articleListView?.adapter = RecommendationAdapter({onRecommendationClicked.invoke(it)},item.request )
            (articleListView?.adapter as RecommendationAdapter).submitList(item.recommendations.toMutableList<ListItem>())
        }
    }

    inner class AdsHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Ads load only for ContentBaseAd content, and the cast expects the root of
         * li_banner_ad_view to be an AdContainerView. Any other content leaves the view untouched.
         */
        fun bind(item: AdsListItem) {
            if (item.content is ContentBaseAd) {
                (this@AdsHolder.itemView as AdContainerView).loadAd(item.content)

            }
        }
    }

    /**
     * Only news rows save their state here, so a row scrolled out of sight keeps its offset for
     * its next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is NewsListHolder){
            savePosition(holder)
        }
    }

    // remembers the scroll state of the holder's article list for when it is bound again
    private fun savePosition(holder: NewsListHolder){
        // For example, a row at position 3 that is scrolled to its fifth article is saved under 3
        // and restored when position 3 is bound again. A holder that no longer has a position
        // reports RecyclerView.NO_POSITION (-1), and its state is stored under that key.
        val position = holder.adapterPosition
        // If the holder was never bound, its layout manager is null, so null is stored, and bind
        // then skips the restore.
        val savedState = holder.linearLayoutManager?.onSaveInstanceState()
        positionMap[position] = savedState

        super.onViewRecycled(holder)
    }



}
