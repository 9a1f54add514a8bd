// Stand-in for AppNexus' ad callback (com.appnexus.opensdk.AdListener); plain stand-in written from
// the app's callers (AdContainerView overrides every method).
package com.appnexus.opensdk;

public interface AdListener {
    void onAdLoaded(AdView adView);

    void onAdLoaded(NativeAdResponse nativeAdResponse);

    void onAdRequestFailed(AdView adView, ResultCode resultCode);

    void onAdExpanded(AdView adView);

    void onAdCollapsed(AdView adView);

    void onAdClicked(AdView adView);

    void onAdClicked(AdView adView, String clickUrl);

    void onLazyAdLoaded(AdView adView);
}
