/*
 * Displays a mixed list of articles, ads and Outbrain recommendations in one RecyclerView. Each
 * ListItem reports its own type code; getItemViewType passes it on, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the item back to its subclass and hands it to
 * the matching holder. Click callbacks passed to the constructor are forwarded from the holders.
 * ItemDiffCallback matches items by id when a new list is submitted.
 */
package de.miletix.news.refactoring.presentation.mynews.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.Viewability.OBTextView

import de.miletix.news.adapter.ListItem
import de.miletix.news.ads.AdContainerView
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.refactoring.data.model.article.Article
import de.miletix.news.refactoring.presentation.mynews.MyNewsViewModel
import de.miletix.ultimate.R
import de.miletix.ultimate.databinding.FragmentMyNewsRefactoringListItemBinding

import io.philippeboisney.common.extension.setVisible

import kotlinx.android.extensions.LayoutContainer

/**
 * isChannel hides the topic label on article rows; the lambdas are invoked from the holders on
 * user clicks.
 */
class MyNewsAdapter(
    private val viewModel: MyNewsViewModel,
    private val onClickListener: (Article) -> Unit,
    val onRecommendationClicked: (String) -> Unit,
    private val onFavoriteClicked: (Article) -> Unit,
    private val isChannel: Boolean
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * These codes must match the type values returned by ArticleItem, ArticleAdsItem and
     * RecommendationItem below, since getItemViewType returns item.type unchanged.
     */
    companion object {
        const val ARTICLE = 0
        const val ADS = 1
        const val RECOMMENDATION = 2
    }

    /**
     * Stays null until onAttachedToRecyclerView runs.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemViewType(position: Int): Int =
        getItem(position).type

    /**
     * Any type code other than the three constants throws, so a ListItem subclass reporting, say,
     * type 3 crashes here when its row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ARTICLE -> ArticleHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_my_news_refactoring_list_item,
                    parent,
                    false
                )
            )

            ADS -> AdsHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.li_banner_ad_view,
                    parent,
                    false
                )
            )

            RECOMMENDATION -> RecommendationHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_my_news_refactoring_recommendation_list_item,
                    parent,
                    false
                )
            )

            else -> throw IllegalArgumentException("Wrong viewholder cardType")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The casts depend on each item's type matching its class. An ArticleItem reports ARTICLE,
     * gets an ArticleHolder, and so casts cleanly. An item whose type disagrees with its class
     * throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ArticleHolder -> holder.bind(
                (getItem(position) as ArticleItem).article,
                viewModel,
                onClickListener,
                onFavoriteClicked
            )

            is AdsHolder -> holder.bind((getItem(position) as ArticleAdsItem).ad)

            is RecommendationHolder -> holder.bind(
                getItem(position) as RecommendationItem
            )
        }
    }

    /**
     * Inner so that bind can read the adapter's isChannel.
     */
    inner class ArticleHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val binding = FragmentMyNewsRefactoringListItemBinding.bind(containerView)

        fun bind(
            article: Article,
            viewModel: MyNewsViewModel,
            onClickListener: (Article) -> Unit,
            onFavoriteClicked: (Article) -> Unit
        ) {
            binding.article = article
            binding.viewmodel = viewModel

            // Listeners are set again on every bind so that a recycled row acts on its current
            // article and not the one it showed before.
            with(itemView) {
                setOnClickListener { onClickListener(article) }
            }

            Glide.with(binding.articleListImage)
                .load(article.image)
                .into(binding.articleListImage)

            setFavoriteState(article)

            // The Article is changed in place before the icon is redrawn, so onFavoriteClicked
            // receives the article with its new state.
            binding.articleFavImage.setOnClickListener {
                article.isFavorite = !article.isFavorite
                setFavoriteState(article)
                onFavoriteClicked(article)
            }

            // With isChannel true the topic label is hidden.
            binding.articleTopicLabel.setVisible(!isChannel)
        }

        /**
         * Shows ic_star_full for a favorite and ic_list_favorite otherwise. Both branches set an
         * image so that a recycled view never keeps the previous row's star.
         */
        private fun setFavoriteState(article: Article) {
            if (article.isFavorite) {
                binding.articleFavImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        itemView.context.resources,
                        R.drawable.ic_star_full,
                        null
                    )
                )
            } else {
                binding.articleFavImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        itemView.context.resources,
                        R.drawable.ic_list_favorite,
                        null
                    )
                )
            }
        }
    }

    /**
     * The id is what ItemDiffCallback uses to tell whether two items are the same row.
     */
    class ArticleItem(id: Long, val article: Article) : ListItem(id) {
        override val type: Int = ARTICLE
    }

    class ArticleAdsItem(id: Long, val ad: ContentBaseAd) : ListItem(id) {
        override val type: Int = ADS
    }

    /**
     * Inner so that the click handlers can call the adapter's onRecommendationClicked.
     */
    inner class RecommendationHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(
            recommendationItem: RecommendationItem
        ) {
            // Views are looked up with findViewById on each bind because this holder has no
            // binding object.
            val recImage = itemView.findViewById<ImageView>(R.id.recommendation_image)
            val recTitle = itemView.findViewById<TextView>(R.id.recommendation_title)
            val recSource = itemView.findViewById<TextView>(R.id.recommendation_source)
            val outbrainLogoImageView = itemView.findViewById<ImageView>(R.id.outbrainLogo)
            val obTextViewRecommendedText =
                itemView.findViewById<OBTextView>(R.id.recommendedText)
            val recDisclosureImage =
                itemView.findViewById<ImageView>(R.id.outbrain_rec_disclosure_image_view)
            // Ties the recommended-text view to this item's OBRequest through the Outbrain SDK.
            Outbrain.registerOBTextView(
                obTextViewRecommendedText,
                recommendationItem.request
            )

            val rec = recommendationItem.rec

            // bind view
            Glide.with(itemView.context).load(rec.thumbnail.url)
                .into(recImage)
            recTitle.text = rec.content
            recSource.text = rec.sourceName


            // When no disclosure icon is shown, the view is set to GONE so that a recycled row
            // cannot keep the icon or click handler from an earlier recommendation.
            if (rec.shouldDisplayDisclosureIcon()) {
                recDisclosureImage.visibility = View.VISIBLE
                Glide.with(itemView.context).load(rec.disclosure.iconUrl)
                    .into(recDisclosureImage)
                recDisclosureImage.setOnClickListener {
                    onRecommendationClicked(rec.disclosure.clickUrl)
                }
            } else {
                recDisclosureImage.visibility = View.GONE
            }

            // The logo, the disclosure icon and the whole row all report through the same
            // onRecommendationClicked callback, each with a different URL.
            outbrainLogoImageView.setOnClickListener {
                onRecommendationClicked(Outbrain.getOutbrainAboutURL())
            }

            itemView.setOnClickListener {
                onRecommendationClicked(Outbrain.getUrl(rec))
            }
        }
    }

    class RecommendationItem(id: Long, val rec: OBRecommendation, val request: OBRequest) : ListItem(id) {
        override val type: Int = RECOMMENDATION
    }

    /**
     * The root view of li_banner_ad_view must be an AdContainerView, or the cast in bind throws.
     */
    class AdsHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(ad: ContentBaseAd) {
            with(itemView as AdContainerView) {
                loadAd(ad)
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Identity rests on id alone, so two items with the same id are treated as one row even
         * when they are of different kinds.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.id == newItem.id


        /**
         * Only article pairs are compared by content, through Article equality. For any other
         * pair, the same id counts as unchanged: an ads item that keeps its id but carries a
         * different ad is not rebound.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            if (oldItem is ArticleItem && newItem is ArticleItem) {
                oldItem.article == newItem.article
            } else {
                oldItem.id == newItem.id
            }
    }
}
