// Stand-in for Outbrain's recommendation request (com.outbrain.OBSDK.FetchRecommendations.OBRequest);
// plain stand-in written from the app's callers: it only holds what the caller set.
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
    private final String url;
    private final String widgetId;
    private int widgetIndex;

    public OBRequest(String url, String widgetId) {
        this.url = url;
        this.widgetId = widgetId;
    }

    public String getUrl() { return url; }

    public String getWidgetId() { return widgetId; }

    public int getWidgetIndex() { return widgetIndex; }

    public void setWidgetIndex(int widgetIndex) { this.widgetIndex = widgetIndex; }

    @Override
    public String toString() {
        return "OBRequest(" + url + ", " + widgetId + ", " + widgetIndex + ")";
    }
}
