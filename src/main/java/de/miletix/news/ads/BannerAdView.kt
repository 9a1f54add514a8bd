/*
 * Shows one banner ad in a vertical layout, first asking Amazon for a bid and then loading a
 * Google Publisher banner for the same slot. loadAd clears the old children and starts the Amazon
 * request; a failure runs loadBannerView, while a success builds a banner whose request carries
 * the Amazon response. Both paths take ad unit and sizes from the same BaseAd and add the banner
 * only while the layout is empty, then tell the listener.
 */
package de.miletix.news.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.AppEventListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import de.miletix.news.Config
import de.miletix.utils.ChipLog

open class BannerAdView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Every constructor calls this, so children stack vertically however the view is created.
     */
    private fun init() {
        orientation = LinearLayout.VERTICAL
    }

    // Tries an Amazon ad first; falls back to a plain DFP banner on failure
    private fun loadAmazonAdView(baseAd: BaseAd) {
        ChipLog.d(TAG, "loadAmazonAdView")
        val loader = DTBAdRequest()
        // Both Amazon sizes are requested at once, each with its own identifier from Config; they
        // are fixed here and do not follow baseAd.getAdSizes().
        loader.setSizes (DTBAdSize(320,50, Config.AMAZON_AD_320_50_UUID), DTBAdSize(300,250, Config.AMAZON_AD_300_250_UUID))
        loader.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                ChipLog.d(TAG, "Error loading Amazon ad: " + adError.message)
                // On any Amazon error the same BaseAd goes to the plain banner path, so the slot
                // is still requested.
                loadBannerView(baseAd)
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                ChipLog.d(TAG, "Amazon ad loaded, showing it...")
                val adBannerView = PublisherAdView(context)
                // The ad unit is the slot's inventory code, as AdContainerView builds it.
                adBannerView.adUnitId = baseAd.placement.buildCode(baseAd.position + 1)
                val adSizes = baseAd.getAdSizes()
                // The slot's list of sizes becomes the array of Google sizes that this view takes.
                adBannerView.setAdSizes(*adSizes.map { AdSize(it.width, it.height) }.toTypedArray())
                // The DFP request is built from the Amazon response rather than from
                // baseAd.getDimensions().
                val adRequest = DTBAdUtil.INSTANCE.createPublisherAdRequestBuilder(dtbAdResponse).build()
                adBannerView.loadAd(adRequest)
                adBannerView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        // A banner is added only when the layout has no child, so a second one
                        // cannot stack under a shown banner; the listener is told only when a
                        // banner is actually added.
                        if (childCount == 0) {
                            addView(adBannerView)
                            if (listener != null) {
                                listener?.OnBannerViewLoaded()
                            }
                        }
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        ChipLog.d(TAG, "Error loading Banner ad: " + errorCode)
                    }
                }

            }
        })
    }
    interface BannerAdViewListener {
        fun OnBannerViewLoaded()
    }

    /**
     * Internal, so code in the same module can skip Amazon and load this banner directly.
     */
    internal fun loadBannerView(baseAd: BaseAd) {

        val adBannerView = PublisherAdView(context)
        val adSizes = baseAd.getAdSizes()
        adBannerView.setAdSizes(*adSizes.map { AdSize(it.width, it.height) }.toTypedArray())
        adBannerView.adUnitId = baseAd.placement.buildCode(baseAd.position + 1)
        adBannerView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                ChipLog.d(TAG, "onAdLoaded, show DFP ad")
                if (childCount == 0) {
                    addView(adBannerView)
                    if (listener != null) {
                        listener?.OnBannerViewLoaded()
                    }
                }
            }
        }
        // Hides the banner when the creative sends a close event
        adBannerView.appEventListener = object : AppEventListener {
            override fun onAppEvent(name: String?, info: String?) {
                if (name != null) {
                    // Only an event named bannerView_close whose info is exactly "true" hides the
                    // banner; any other name or value, including null, is ignored. The hidden view
                    // stays attached, so childCount stays at one until loadAd clears the layout.
                    if (name == "bannerView_close"){
                        if (info != null) {
                            if (info == "true") {
                                adBannerView.visibility = View.GONE
                            }
                        }
                    }
                }
            }

        }


        // Stops the ad's own child views from taking focus.
        adBannerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        // The slot's targeting keywords go into the request as custom targeting.
        val adBannerRequest = PublisherAdRequest.Builder().apply {
            // A BaseAd with no dimensions gives a request with no custom targeting.
            for ((key, value) in baseAd.getDimensions()) {
                addCustomTargeting(key, value)
            }
        }.build()
        adBannerView.loadAd(adBannerRequest)
    }


    fun loadAd(baseAd: BaseAd) {
        Log.d(TAG, "loadAd: " + baseAd.position + ", sizes: " + baseAd.getAdSizes())
        // Clearing first lets the childCount check in the load callbacks add the new banner; this
        // call does not itself request a layout pass.
        removeAllViewsInLayout()
        loadAmazonAdView(baseAd)


    }

    fun setOnBannerViewListener(listener: BannerAdViewListener) {
        this.listener = listener
    }

    /**
     * Null until setOnBannerViewListener is called, which replaces any earlier one; banners still
     * load and show without it.
     */
    private var listener: BannerAdViewListener? = null

    companion object {
        private val TAG = BannerAdView::class.java.simpleName
    }
}
