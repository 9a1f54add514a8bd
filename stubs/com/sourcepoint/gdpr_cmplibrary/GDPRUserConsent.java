// Stand-in for Sourcepoint's user consent (com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent); plain
// stand-in written from the app's callers. new GDPRUserConsent() has no grants; a test fills the
// public collections to grant something.
package com.sourcepoint.gdpr_cmplibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDPRUserConsent {
    public String consentString = "";
    public Map<String, Object> TCData = new HashMap<>();
    public List<String> acceptedVendors = new ArrayList<>();
    public List<String> acceptedCategories = new ArrayList<>();
    public List<String> legIntCategories = new ArrayList<>();
    public List<String> specialFeatures = new ArrayList<>();
    /** vendor id -> its grant. */
    public Map<String, VendorGrant> vendorGrants = new HashMap<>();

    public GDPRUserConsent() {}

    public static class VendorGrant {
        public boolean vendorGrant;
        /** purpose id -> granted. */
        public Map<String, Boolean> purposeGrants = new HashMap<>();

        public VendorGrant() {}

        public VendorGrant(boolean vendorGrant, Map<String, Boolean> purposeGrants) {
            this.vendorGrant = vendorGrant;
            this.purposeGrants = new HashMap<>(purposeGrants);
        }
    }
}
