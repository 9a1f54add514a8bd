// Stand-in for one Outbrain recommendation (com.outbrain.OBSDK.Entities.OBRecommendation); plain
// stand-in written from the app's callers. The stand-in fetch never makes one; tests may.
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    private final String content;
    private final String sourceName;
    private final String url;
    private final OBThumbnail thumbnail;
    private final OBDisclosure disclosure;

    /** disclosure may be null: then shouldDisplayDisclosureIcon() is false. */
    public OBRecommendation(String content, String sourceName, String url, OBThumbnail thumbnail,
                            OBDisclosure disclosure) {
        this.content = content;
        this.sourceName = sourceName;
        this.url = url;
        this.thumbnail = thumbnail;
        this.disclosure = disclosure;
    }

    public String getContent() { return content; }

    public String getSourceName() { return sourceName; }

    /** Read by Outbrain.getUrl(recommendation). */
    public String getUrl() { return url; }

    public OBThumbnail getThumbnail() { return thumbnail; }

    public OBDisclosure getDisclosure() { return disclosure; }

    public boolean shouldDisplayDisclosureIcon() { return disclosure != null; }
}
