// Stand-in for Amazon TAM's bid callback (com.amazon.device.ads.DTBAdCallback); plain stand-in
// written from the app's callers.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
