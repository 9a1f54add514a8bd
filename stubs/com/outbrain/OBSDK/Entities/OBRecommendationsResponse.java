// Stand-in for Outbrain's fetch result (com.outbrain.OBSDK.Entities.OBRecommendationsResponse);
// plain stand-in written from the app's callers. A test may build one with recommendations.
package com.outbrain.OBSDK.Entities;

import com.outbrain.OBSDK.FetchRecommendations.OBRequest;

import java.util.ArrayList;
import java.util.List;

public class OBRecommendationsResponse {
    private final OBRequest obRequest;
    private final List<OBRecommendation> all;

    public OBRecommendationsResponse(OBRequest obRequest, List<OBRecommendation> all) {
        this.obRequest = obRequest;
        this.all = new ArrayList<>(all);
    }

    /** The recommendations, never null (empty from the stand-in fetch). */
    public List<OBRecommendation> getAll() { return all; }

    public OBRequest getObRequest() { return obRequest; }
}
