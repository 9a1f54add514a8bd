// Stand-in for a recommendation's thumbnail in the Outbrain SDK (com.outbrain.OBSDK.Entities);
// plain stand-in written from the app's callers (rec.thumbnail.url).
package com.outbrain.OBSDK.Entities;

public class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) { this.url = url; }

    public String getUrl() { return url; }
}
