// Stand-in for Outbrain's fetch callback (com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener);
// plain stand-in written from the app's callers.
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse recommendations);

    void onOutbrainRecommendationsFailure(Exception ex);
}
