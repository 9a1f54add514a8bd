// Stand-in for AppNexus' native ad (com.appnexus.opensdk.NativeAdResponse); plain stand-in: the app
// ignores native ads and the stand-in never delivers one.
package com.appnexus.opensdk;

public interface NativeAdResponse {
}
