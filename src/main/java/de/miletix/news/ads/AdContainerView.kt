/*
 * Shows one banner ad in a vertical layout by first asking the Amazon SDK for a 320x50 and a
 * 300x250 slot, then issuing an AppNexus banner request from either Amazon callback. On success
 * the Amazon custom parameters become extra keywords after the BaseAd dimensions; on failure the
 * AppNexus request runs with an empty map. A loaded banner is added only while the container is
 * empty, and then the registered listener is notified. Set the listener before calling loadAd,
 * because it is read only when the banner arrives.
 */
package de.miletix.news.ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.AppEventListener
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode

import de.miletix.news.ChipApplication
import de.miletix.news.Config
import de.miletix.ultimate.BuildConfig
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

class AdContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Fired once the AppNexus banner has been added to this container and its top margin has been
     * set.
     */
    interface BannerAdViewListener {
        fun onBannerViewLoaded()
    }

    /**
     * Null until setOnBannerViewListener is called; a banner that loads before then is still
     * shown, but nobody is notified.
     */
    private var listener: BannerAdViewListener? = null

    /**
     * Load Amazons TAM first, then AppNexus.
     *
     */
    fun loadAd(baseAd: BaseAd) {
        val context: Context = context
        // The AppNexus BannerAdView is built from an Activity, so any other context ends here and
        // no ad is requested.
        if (context is Activity) {
            Log.d(TAG, "loadAd: " + baseAd.position + ", sizes: " + baseAd.getAdSizes())
            // Removes the previous banner first, so the childCount check in onAdLoaded lets the
            // new one in.
            removeAllViewsInLayout()
            loadAmazonAdView(
                context,
                baseAd
            )
        } else {
            Log.d(TAG, "loadAd: failed because context is not of type activity")
        }
    }

    /**
     * load Amazon ad to retrieve custom keywords used by an additional AppNexus request
     */
    private fun loadAmazonAdView(activity: Activity, baseAd: BaseAd) {
        ChipLog.d(TAG, "loadAmazonAdView")
        val adLoader = DTBAdRequest()
        adLoader.setSizes(
            DTBAdSize(320, 50, Config.AMAZON_AD_320_50_UUID),
            DTBAdSize(300, 250, Config.AMAZON_AD_300_250_UUID)
        )
        adLoader.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                ChipLog.d(TAG, "Error loading Amazon ad: " + adError.message)
                // Falls back to an AppNexus request without Amazon keywords by using the default
                // empty map.
                loadAd(activity, baseAd)
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                ChipLog.d(TAG, "Amazon ad loaded, showing it...")
                // Each parameter's value list is joined with commas later, so ["a","b"] becomes
                // "a,b".
                loadAd(activity, baseAd, dtbAdResponse.getDefaultDisplayAdsRequestCustomParams())
            }
        })
    }

    private fun loadAd(
        activity: Activity,
        baseAd: BaseAd,
        dimensions: Map<String, List<String>> = HashMap()
    ) {
        val bannerAdView = BannerAdView(activity)
        val member = BuildConfig.APPNEXUS_MEMBER_ID

        /*--------------------
			Inventory Code 
		--------------------*/
        val invCode = baseAd.placement.buildCode(baseAd.position + 1)
        // The inventory code is the placement prefix plus position+1, so position 0 on
        // NEWS_LISTING gives "chip_androidphone_news_listing_hor_1".
        bannerAdView.setInventoryCodeAndMemberID(member, invCode)
        // An interval of 0 turns auto refresh off, so a new ad needs another loadAd call.
        bannerAdView.setAutoRefreshInterval(0)
        bannerAdView.setAdSizes(baseAd.getAdSizes())

        /*--------------------
			Custom Keywords
		--------------------*/
        for ((key, value) in baseAd.getDimensions()) {
            bannerAdView.addCustomKeywords(key, value)
        }
        // Amazon parameters are added after the BaseAd dimensions.
        for ((key, value) in dimensions) {
            bannerAdView.addCustomKeywords(key, TextUtils.join(",", value))
        }
        bannerAdView.setAdListener(object : AdListener {
            override fun onAdLoaded(ad: AdView?) {
                // A second ad that arrives after one is already shown, for example from
                // overlapping loadAd calls, is dropped because the container already has a child.
                if (childCount == 0 && ad != null) {
                    // only if nothing was added already
                    addView(ad)
                    val resources = ChipApplication.getInstance()?.getResources()
                    val upPadding = resources?.getDimensionPixelSize(R.dimen.article_list_view_margin)
                    // The cast holds because addView into this LinearLayout gives the ad
                    // LinearLayout.LayoutParams; the margin falls back to 0 when the application
                    // instance is missing.
                    val infoLayoutParams = ad.getLayoutParams() as LayoutParams
                    infoLayoutParams.topMargin = upPadding ?: 0
                    if (listener != null) {
                        listener!!.onBannerViewLoaded()
                    }
                    ad.setAppEventListener(object : AppEventListener {
                        override fun onAppEvent(adView: AdView?, name: String?, data: String?) {
                            // A "closeslot" event hides the banner but keeps it as a child, so it
                            // still blocks later ads until loadAd clears the layout.
                            if (!TextUtils.isEmpty(name) && name == "closeslot") {
                                ad.setVisibility(GONE)
                            }
                        }
                    })
                }
            }

            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                ChipLog.d(TAG, "Error loading Banner ad: $resultCode")
            }

            override fun onAdExpanded(adView: AdView?) {}
            override fun onAdCollapsed(adView: AdView?) {}

            override fun onAdClicked(ad: AdView?, clickUrl: String?) {}
            override fun onAdClicked(ad: AdView?) {}
            override fun onLazyAdLoaded(ad: AdView?) {}
            override fun onAdLoaded(nativeAdResponse: NativeAdResponse?) {
                // IGNORE NATIVE ADS
            }
        })
        // Stops the banner's child views from taking focus.
        bannerAdView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS)
        bannerAdView.loadAd()
    }

    fun setOnBannerViewListener(listener: BannerAdViewListener) {
        this.listener = listener
    }

    companion object {
        private val TAG = AdContainerView::class.java.simpleName
    }

    init {
        orientation = VERTICAL
    }
}
