// Stand-in for the Outbrain SDK entry point (com.outbrain.OBSDK.Outbrain); plain stand-in written
// from the app's callers. No recommendation is ever fetched: every fetch answers with an empty
// response on the main looper.
package com.outbrain.OBSDK;

import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Viewability.OBTextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Outbrain {
    private static final List<OBRequest> fetchedRequests = new CopyOnWriteArrayList<>();
    private static final Map<OBTextView, OBRequest> registeredViews =
            Collections.synchronizedMap(new WeakHashMap<>());

    private Outbrain() {}

    /** Answers the listener, on the main looper, with a response holding no recommendations. */
    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        fetchedRequests.add(request);
        OBRecommendationsResponse empty =
                new OBRecommendationsResponse(request, Collections.<OBRecommendation>emptyList());
        new Handler(Looper.getMainLooper()).post(() -> listener.onOutbrainRecommendationsSuccess(empty));
    }

    public static void registerOBTextView(OBTextView view, OBRequest request) {
        registeredViews.put(view, request);
    }

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }

    public static String getOutbrainAboutURL() {
        return "https://www.outbrain.com/what-is/";
    }

    /** For tests: every request passed to fetchRecommendations, oldest first. */
    public static List<OBRequest> getFetchedRequests() {
        return fetchedRequests;
    }

    /** For tests: the request a text view was last registered with, or null. */
    public static OBRequest getRegisteredRequest(OBTextView view) {
        return registeredViews.get(view);
    }

    /** For tests: forgets the recorded requests and registrations. */
    public static void reset() {
        fetchedRequests.clear();
        registeredViews.clear();
    }
}
