// Stand-in for AppNexus' ad view base class (com.appnexus.opensdk.AdView); plain stand-in written
// from the app's callers: an empty FrameLayout holding its listeners.
package com.appnexus.opensdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AdView extends FrameLayout {
    private AdListener adListener;
    private AppEventListener appEventListener;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdListener(AdListener listener) { adListener = listener; }

    public AdListener getAdListener() { return adListener; }

    public void setAppEventListener(AppEventListener listener) { appEventListener = listener; }

    public AppEventListener getAppEventListener() { return appEventListener; }

    /** Starts a request; the stand-ins never fill one. */
    public abstract boolean loadAd();
}
