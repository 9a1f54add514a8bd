// Stand-in for Amazon TAM's bid response (com.amazon.device.ads.DTBAdResponse); plain stand-in
// written from the app's callers. The stand-in request never makes one; tests may.
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    private final Map<String, List<String>> customParams;

    public DTBAdResponse(Map<String, List<String>> customParams) {
        this.customParams = new HashMap<>(customParams);
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() { return customParams; }
}
