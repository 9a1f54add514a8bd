package de.miletix.news.ads

import android.text.TextUtils
import android.util.Log

import com.appnexus.opensdk.AdSize

import de.miletix.news.ChipApplication
import de.miletix.news.tracking.SourcepointHelper

/**
 * Targeting data for one ad slot: its sizes and the keywords sent with the AppNexus request.
 */
open class BaseAd(//region properties
    /**
     * position e.g. 1
     */
    val position: Int,
    /**
     * keywords for targeting
     */
    private val environment: String? = null,
    /**
     * inventory-code
     */
    val placement: AdPlacement
) {
    //endregion
    //region methods
    /**
     * Add multiple sizes to attempt find the one that matches the advertisers.
     * Also use small slots for positions other than 0
     */
    fun getAdSizes(): ArrayList<AdSize> {
        val sizes = ArrayList<AdSize>()
        sizes.add(AdSize(320, 50))
        sizes.add(AdSize(320, 75))
        sizes.add(AdSize(320, 150))

        // regular mobile banner sizes
        if (position == 0) {
            sizes.add(AdSize(300, 250))
        }
        return sizes
    }

    /**
     * Collect required data for the AppNexus API
     */
    fun getDimensions(): Map<String, String> {
        val dimensions: MutableMap<String, String> = HashMap()

        // Personalization flag
        val pers = SourcepointHelper.arePersonlizedAdsPurposeIsFine()
        // "1" only when the personalised-ads purpose is accepted, otherwise "0".
        dimensions["tcf_cpc"] = if (pers) "1" else "0"
        dimensions["vsdk"] = "7.4.1"
        dimensions["vapp"] = "5.4.0-5400"
        val adId = ChipApplication.getInstance()?.getAdId() ?: ""
        // The ad id keys are left out when empty, including when the application instance is null.
        if (adId.length > 0) {
            dimensions["adverid"] = adId
        }
        val hashedAdId = ChipApplication.getInstance()?.getHashedAdId() ?: ""
        if (hashedAdId.length > 0) {
            dimensions["adverid_hashed"] = hashedAdId
        }

        // APPNEXUS BFREV
        dimensions["bfrev"] = placement.bfrev
        dimensions["pn"] = "V0000P0000D0000T0000"
        // The environment key is omitted when it is null or empty.
        if (!TextUtils.isEmpty(environment)) {
            dimensions["environment"] = environment ?: ""
        }
        val builder = StringBuilder()
        for ((key, value) in dimensions) {
            builder.append("$key - $value\n")
        }
        Log.d("CHIP_APPNEXUS", "Building request with dimensions:\n$builder")
        return dimensions
    } //endregion
}
