// Stand-in for AppNexus' banner (com.appnexus.opensdk.BannerAdView); plain stand-in written from the
// app's callers. It keeps the request the app built and never fills it: loadAd() reports
// onAdRequestFailed(this, UNABLE_TO_FILL) to the listener on the main looper.
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BannerAdView extends AdView {
    private static final List<BannerAdView> loadedAds = new CopyOnWriteArrayList<>();

    private int memberId;
    private String inventoryCode;
    private int autoRefreshInterval = -1;
    private final List<AdSize> adSizes = new ArrayList<>();
    private final Map<String, List<String>> customKeywords = new LinkedHashMap<>();
    private int loadCount;

    public BannerAdView(Context context) { super(context); }

    public BannerAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setInventoryCodeAndMemberID(int memberId, String inventoryCode) {
        this.memberId = memberId;
        this.inventoryCode = inventoryCode;
    }

    public int getMemberID() { return memberId; }

    public String getInventoryCode() { return inventoryCode; }

    public void setAutoRefreshInterval(int interval) { autoRefreshInterval = interval; }

    /** -1 until set. */
    public int getAutoRefreshInterval() { return autoRefreshInterval; }

    public void setAdSizes(List<AdSize> sizes) {
        adSizes.clear();
        adSizes.addAll(sizes);
    }

    public List<AdSize> getAdSizes() { return adSizes; }

    /** A key added twice keeps both values, in order. */
    public void addCustomKeywords(String key, String value) {
        List<String> values = customKeywords.get(key);
        if (values == null) {
            values = new ArrayList<>();
            customKeywords.put(key, values);
        }
        values.add(value);
    }

    public Map<String, List<String>> getCustomKeywords() { return customKeywords; }

    /** For tests: how often loadAd() ran on this view. */
    public int getLoadCount() { return loadCount; }

    @Override
    public boolean loadAd() {
        loadCount++;
        loadedAds.add(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = getAdListener();
            if (listener != null) listener.onAdRequestFailed(this, ResultCode.UNABLE_TO_FILL);
        });
        return true;
    }

    /** For tests: every banner whose loadAd() ran, oldest first (one entry per call). */
    public static List<BannerAdView> getLoadedAds() { return loadedAds; }

    public static void reset() { loadedAds.clear(); }
}
