/*
 * Supplies one topic's block to a sectioned RecyclerView adapter: a header showing the topic title
 * and one content row per batch of articles added through addArticles. Each row binds its batch
 * into a horizontal nested RecyclerView backed by FlowArticlesAdapter. Row and header clicks are
 * forwarded to the two listeners in the companion object, which every NewsSection instance shares;
 * while a listener is null, the matching click is ignored.
 */
package de.miletix.news.utils

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.adapter.FlowArticlesAdapter
import de.miletix.news.models.Article
import de.miletix.news.models.TopicData
import de.miletix.news.models.TopicEntity
import de.miletix.ultimate.R

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

import java.util.ArrayList

/**
 * Rows are inflated from v_flow_articles and the header from section_header. The section library
 * passes those views to getItemViewHolder and getHeaderViewHolder.
 */
class NewsSection(topic: TopicData, context: Context?, recyclerView: RecyclerView?, tag: String): Section(
    SectionParameters.Builder(R.layout.v_flow_articles)
        .headerResourceId(R.layout.section_header)
        .build()) {

    var mTag: String = NewsSection::class.java.simpleName
    var topic = topic
    /**
     * Each inner list is one row, so the count reported to the adapter is the number of batches,
     * not articles. For example, adding batches of 5 and 3 articles gives 2 content items.
     */
    var list: ArrayList<ArrayList<Article>> = arrayListOf()
    var recyclerView: RecyclerView? = null
    private var mContext : Context? = null

    init {
        mTag = tag
        mContext = context
        this.recyclerView = recyclerView
    }

    /**
     * Nothing here notifies the adapter, so the caller must refresh it after adding rows.
     */
    internal fun addArticles(articles: ArrayList<Article>) {
        list.add(articles)
    }

    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        // The cast requires topic to be a TopicEntity. Any other TopicData throws
        // ClassCastException when the first row holder is created.
        return ArticlesViewHolder(view, topic as TopicEntity)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemHolder = holder as ArticlesViewHolder
        // position is the index within this section's content items, so it indexes list directly.
        itemHolder.bind(list[position])
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerHolder = holder as HeaderViewHolder
        headerHolder.tvTitle.text = topic.title

        // The listener is attached again on every header bind. Because the cast sits inside the
        // try, a topic that is not a TopicEntity is only logged here.
        headerHolder.itemView.setOnClickListener {
            // on Section Header click notify the section click listener
            try {
                sectionClickListener?.onSectionHeaderClicked(topic as TopicEntity)
            }  catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /*
     * Header view holder
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.section_text)
    }

    /*
     * Articles view holder -> load data and setup horizontal list view
     */
    class ArticlesViewHolder (itemView: View, var topic: TopicEntity) : RecyclerView.ViewHolder(itemView) {

        /**
         * A new layout manager and adapter are built on every bind, so a recycled holder always
         * shows the batch it was just given. Nested scrolling is turned off for the inner
         * horizontal list.
         */
        fun bind(articles: ArrayList<Article>) {
            val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.flow_articles_grid)
            val context = itemView.context
            val horizontalLayoutManagaer = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false )
            mRecyclerView.layoutManager = horizontalLayoutManagaer
            mRecyclerView.isNestedScrollingEnabled = false

            val flowArticlesAdapter = FlowArticlesAdapter(articles, itemView.context)
            flowArticlesAdapter.setClickListener(object: FlowArticlesAdapter.OnArticleClickListener {
                override fun onArticleClicked(article: Article) {
                    clickListener?.onArticleClicked(article)
                }

                // The row's "more" action is handled exactly like a tap on the section header for
                // this topic.
                override fun onMoreArticlesClicked() {
                    sectionClickListener?.onSectionHeaderClicked(topic)
                }
            })
            mRecyclerView.adapter = flowArticlesAdapter
            mRecyclerView.requestLayout()
        }
    }

    interface OnHomeArticleClickListener {
        fun onArticleClicked(article: Article)
    }
    interface onHomeSectionHeaderClickListener {
        fun onSectionHeaderClicked(topic: TopicEntity)
    }

    /**
     * These listeners are static and shared by all sections, so setting one replaces it for every
     * section.
     */
    companion object {
        var clickListener : OnHomeArticleClickListener? = null
        var sectionClickListener : onHomeSectionHeaderClickListener? = null
    }
}
