/*
 * Supplies a RecyclerView section of ad rows, one per item in mData, each built from the banner ad
 * layout. Binding an ad item registers this section as the row's banner listener and starts the
 * load. When a banner reports it has loaded, the section tells its AdSectionListener so the owner
 * can refresh.
 */
package de.miletix.news.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.ads.AdContainerView
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.models.Content
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class AdsSection(var mData: ArrayList<Content> = ArrayList<Content>()) : StatelessSection(SectionParameters.Builder(R.layout.li_banner_ad_view).build()),
    AdContainerView.BannerAdViewListener {

    private val TAG = AdsSection::class.java.simpleName

    interface AdSectionListener {
        fun OnAdSectionUpdated()
    }

    /**
     * Stays null until setAdSectionListener is called, so banner loads before that are not passed
     * on.
     */
    private var listener: AdSectionListener? = null

    override fun onBannerViewLoaded() {
        listener?.OnAdSectionUpdated()
    }

    override fun getContentItemsTotal(): Int {
        return mData.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return AdsViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemHolder = holder as AdsViewHolder
        // The library passes a position relative to this section, so it indexes mData directly.
        itemHolder.bind(mData[position])
    }

    fun addContent(content : Content) {
        // The adapter is not notified here, so the caller has to refresh it for the new row to
        // appear.
        mData.add(content)
    }

    inner class AdsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Content) {
            // Items that are not ContentBaseAd are not bound, and their row loads nothing.
            if (item is ContentBaseAd) {
                ChipLog.d(TAG, "AdsViewHolder bind()")
                (itemView as AdContainerView).setOnBannerViewListener(this@AdsSection)
                (itemView as AdContainerView).loadAd(item)
            }

        }
    }

    fun setAdSectionListener(listener: AdSectionListener) {
        this.listener = listener
    }
}
