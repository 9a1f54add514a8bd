// Stand-in for a recommendation's disclosure in the Outbrain SDK (com.outbrain.OBSDK.Entities);
// plain stand-in written from the app's callers (rec.disclosure.iconUrl / clickUrl).
package com.outbrain.OBSDK.Entities;

public class OBDisclosure {
    private final String iconUrl;
    private final String clickUrl;

    public OBDisclosure(String iconUrl, String clickUrl) {
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }

    public String getIconUrl() { return iconUrl; }

    public String getClickUrl() { return clickUrl; }
}
