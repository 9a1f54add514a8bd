/*
 * Shows recommendation cards from the Outbrain SDK in a RecyclerView. ListAdapter diffs each
 * submitted ListItem list by id, getItemViewType reads each item's type, onCreateViewHolder
 * inflates the card for the one supported type, and RecommendationListHolder.bind fills it in.
 * Every tap on the card, the logo or the disclosure icon becomes a URL string passed to
 * onRecommendationClicked, so the caller decides how to open it.
 */
package de.miletix.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.Viewability.OBTextView

import de.miletix.ultimate.R

import kotlinx.android.extensions.LayoutContainer

/**
 * request is used only when a card's OBTextView is registered with Outbrain, so replacing it
 * affects only registrations made afterwards.
 */
class RecommendationAdapter(
    private val onRecommendationClicked: (String) -> Unit,
    private var request: OBRequest
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ItemDiff()) {

    /**
     * The returned type must be a constant that onCreateViewHolder handles; RecommendationListItem
     * reports RECOMMENDATION (0).
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = getItem(position)
        return listItem.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than RECOMMENDATION throws IllegalArgumentException, so submitting a
        // ListItem with another type fails on its first layout.
        return when (viewType) {
            RECOMMENDATION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.li_article_view_flow_recommendation, parent, false)
                RecommendationListHolder(view)
            }
            else -> throw IllegalArgumentException("Wrong viewholder cardType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            RECOMMENDATION -> {
                val viewHolder = holder as RecommendationListHolder
                val listItem = getItem(position)
                viewHolder.bind(listItem as RecommendationListItem)
            }
        }
    }

    inner class RecommendationListHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: RecommendationListItem) {
            val image = itemView.findViewById<ImageView>(R.id.recommendation_image)
            val titleText = itemView.findViewById<TextView>(R.id.recommendation_title)
            val sourceName = itemView.findViewById<TextView>(R.id.recommendation_source)
            val recommendationLogo = itemView.findViewById<ImageView>(R.id.outbrainLogo)
            val recommendationText = itemView.findViewById<OBTextView>(R.id.recommendedText)
            val rec = item.rec
            // The registered flag lives on the list item, not on the holder, so registration runs
            // on the item's first bind only, and later rebinds of the same item skip it.
            if(!item.obTextViewRegistered) Outbrain.registerOBTextView(recommendationText,request)
            item.obTextViewRegistered = true

            val disclosureImage = itemView.findViewById<ImageView>(R.id.outbrain_rec_disclosure_image_view)

            fun dismissDisclosureIcon() {
                disclosureImage.visibility = View.GONE
            }

            Glide.with(itemView.context).load(rec.thumbnail.url).into(image)
            titleText.text = rec.content
            sourceName.text = rec.sourceName
            itemView.setOnClickListener { onRecommendationClicked(Outbrain.getUrl(rec)) }
            recommendationLogo.setOnClickListener { onRecommendationClicked(Outbrain.getOutbrainAboutURL()) }

            // Both branches set visibility because a recycled card keeps the previous item's
            // state, so without the GONE branch an icon from an earlier recommendation could still
            // show.
            if (rec.shouldDisplayDisclosureIcon()) {
                disclosureImage.visibility = View.VISIBLE
                Glide.with(itemView.context).load(rec.disclosure.iconUrl).into(disclosureImage)
                disclosureImage.setOnClickListener {
                    onRecommendationClicked(rec.disclosure.clickUrl)
                }
            } else {
                dismissDisclosureIcon()
            }


        }
    }

    /**
     * obTextViewRegistered starts false and is set to true by bind on the first bind.
     */
    class RecommendationListItem(id : Long, val rec: OBRecommendation, var obTextViewRegistered: Boolean = false) : ListItem(id) {
        override val type = RECOMMENDATION
    }

    class ItemDiff : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.id == newItem.id

        /**
         * Contents are also compared by id, so an item resubmitted with the same id but a
         * different recommendation counts as unchanged and is not rebound.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.id == newItem.id
    }

    companion object {
        const val RECOMMENDATION = 0
    }
}
