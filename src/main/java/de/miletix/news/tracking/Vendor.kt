/*
 * Maps each vendor or consent category used by SourcepointHelper to the id string it is looked up
 * by in vendorGrants, acceptedCategories or purposeGrants.
 */
package de.miletix.news.tracking

@Suppress("SpellCheckingInspection")
enum class Vendor(val vendorId: String) {
    GOOGLE_FIREBASE("5ee9e9b4182da52f42468bb8"),
    FIREBASE_CRASHLYTICS("5e68f9f669e7a93e0b25906d"),
    PERMUTIVE("5eff0d77969bfa03746427eb"),
    ADOBE_ANALYTICS("5f2abb74c9a5fe2531d87170"),
    OUTBRAIN("5e7ced57b8e05c485246ccde"),
    XANDR("5e7ced57b8e05c4854221bba"),
    INFONLINE("5efefe25b8e05c065164a2e2"),
    AGOF("5f0838a5b8e05c06542b2b38"),
    AMAZON("5e542b3a4cd8884eb41b5a6b"),
    PERSONALIZED_AD("5e8d28c8fa7fb71d0b2596b8"),
    PERSONALIZED_AD_NON_IAB("5efef33f1fd818031752313e")
}
