// Stand-in for Amazon TAM's bid request (com.amazon.device.ads.DTBAdRequest); plain stand-in written
// from the app's callers. No bid is ever made: loadAd reports onFailure on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DTBAdRequest {
    private static final List<DTBAdRequest> loadedRequests = new CopyOnWriteArrayList<>();

    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public List<DTBAdSize> getSizes() { return sizes; }

    public void loadAd(DTBAdCallback callback) {
        loadedRequests.add(this);
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(new AdError("No bid: Amazon TAM stand-in")));
    }

    /** For tests: every request whose loadAd ran, oldest first. */
    public static List<DTBAdRequest> getLoadedRequests() { return loadedRequests; }

    public static void reset() { loadedRequests.clear(); }
}
