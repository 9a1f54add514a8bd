/*
 * Holds in-memory tracking consent per vendor: a fixed list of vendors, each paired with a consent
 * vendor id and disabled by default. enableVendor and enableAll change the flags, and the
 * is…Enabled methods read them back by vendor name. personalizedAdPermitted is a separate flag
 * that only setPersonalizedAdEnabledFromAcceptedPurposes turns on. All state belongs to the
 * instance, so separate instances do not share consent.
 */
package de.miletix.news.gdpr

class AllTrackingManager {

    /**
     * vendorEnable is the only mutable field and starts false until consent is applied.
     */
    class Vendor(val vendorName: VendorName, val vendorId: String, var vendorEnable: Boolean = false) {
        enum class VendorName {
            FIREBASE_ANALYTICS,
            FIREBASE_CRASHLYTICS,
            FIREBASE_MESSAGING,
            PERMUTIVE,
            ADOBE_ANALYTICS,
            OUTBRAIN,
            XANDR,
            INFONLINE,
            AMAZON,
        }
    }

    /**
     * FIREBASE_ANALYTICS and FIREBASE_MESSAGING share one id, so one enableVendor call with that
     * id enables both.
     */
    private val vendorsList = listOf<Vendor>(
        Vendor(Vendor.VendorName.XANDR, "5e7ced57b8e05c4854221bba"),
        Vendor(Vendor.VendorName.PERMUTIVE, "5eff0d77969bfa03746427eb"),
        Vendor(Vendor.VendorName.FIREBASE_ANALYTICS, "5ee9e9b4182da52f42468bb8"),
        Vendor(Vendor.VendorName.FIREBASE_MESSAGING, "5ee9e9b4182da52f42468bb8"),
        Vendor(Vendor.VendorName.FIREBASE_CRASHLYTICS, "5e68f9f669e7a93e0b25906d"),
        Vendor(Vendor.VendorName.ADOBE_ANALYTICS, "5f2abb74c9a5fe2531d87170"),
        Vendor(Vendor.VendorName.OUTBRAIN, "5e7ced57b8e05c485246ccde"),
        Vendor(Vendor.VendorName.AMAZON, "5e542b3a4cd8884eb41b5a6b"),
        Vendor(Vendor.VendorName.INFONLINE, "5efefe25b8e05c065164a2e2"),
    )

    var personalizedAdPermitted = false

    /**
     * An unknown id matches nothing and changes nothing. This method can only turn vendors on,
     * never off.
     */
    fun enableVendor(vendorId: String) {
        // Several vendors may share one id, so all matches are enabled
        vendorsList.filter {it -> it.vendorId == vendorId}.forEach { it.vendorEnable = true }
    }

    /**
     * enableAll(false) is the only way in this class to clear flags that enableVendor has set.
     */
    fun enableAll(enable: Boolean) {
        for (vendor in vendorsList) {
            vendor.vendorEnable = enable
        }
    }

    fun isCrashlyticsEnabled(): Boolean {
        // Each name appears once in vendorsList, so firstOrNull finds that entry. The false
        // fallback applies only if no entry has that name; the queries below work the same way.
        return vendorsList.firstOrNull {it -> it.vendorName == Vendor.VendorName.FIREBASE_CRASHLYTICS}?.vendorEnable ?: false
    }

    fun isFirebaseAnalyticsEnabled(): Boolean {
        return vendorsList.firstOrNull {it -> it.vendorName == Vendor.VendorName.FIREBASE_ANALYTICS}?.vendorEnable ?: false
    }

    fun isFirebaseMessagingEnabled(): Boolean {
        return vendorsList.firstOrNull {it -> it.vendorName == Vendor.VendorName.FIREBASE_MESSAGING}?.vendorEnable ?: false
    }

    fun isInfonlineEnabled(): Boolean {
        return vendorsList.firstOrNull {it -> it.vendorName == Vendor.VendorName.INFONLINE}?.vendorEnable ?: false
    }

    fun isPermutiveEnabled(): Boolean {
        return vendorsList.firstOrNull {it -> it.vendorName == Vendor.VendorName.PERMUTIVE}?.vendorEnable ?: false
    }

    fun isAdobeEnabled(): Boolean {
        return vendorsList.firstOrNull {it -> it.vendorName == Vendor.VendorName.ADOBE_ANALYTICS}?.vendorEnable ?: false
    }

    /**
     * Only ever sets the flag to true. A null list, or one without that purpose id, leaves the
     * previous value, so an earlier true stays true.
     */
    fun setPersonalizedAdEnabledFromAcceptedPurposes(acceptedCategories: ArrayList<String>?) {
        if (acceptedCategories != null && acceptedCategories.contains("5e8d28c8fa7fb71d0b2596b8")) {
            personalizedAdPermitted = true
        }
    }
}
