// Stand-in for AppNexus' creative event callback (com.appnexus.opensdk.AppEventListener); plain
// stand-in written from the app's callers.
package com.appnexus.opensdk;

public interface AppEventListener {
    void onAppEvent(AdView adView, String name, String data);
}
