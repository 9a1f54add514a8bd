/*
 * Connects the Sourcepoint GDPR consent library to the app's tracking tools. Every public entry
 * point builds a fresh GDPRConsentLib through createConsentBuilder. The builder's callbacks attach
 * the consent view to the activity's content frame, store the received GDPRUserConsent in the
 * shared userConsent field and then call checkTrackingTools. That method reads vendor grants from
 * the field to switch Firebase Analytics, Permutive, Omniture and Crashlytics. Calls that take an
 * activity fall back to a blocking dialog when the library fails. Calls without an activity only
 * log.
 */
package de.miletix.news.tracking

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.analytics.FirebaseAnalytics
import com.sourcepoint.gdpr_cmplibrary.ConsentLibBuilder
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import de.miletix.news.ChipApplication
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog
import io.fabric.sdk.android.Fabric

@Suppress("unused")
object SourcepointHelper {

    private const val TAG = "SourcePoint Consent"
    /**
     * Shared by init, the onConsentReady callback and every query below, and the last write wins.
     * While it is null, getVendorGrant and arePersonalizedAdsPermitted return false, but
     * arePersonlizedAdsPurposeIsFine returns true.
     */
    private var userConsent: GDPRUserConsent? = null

    /**
     * Builds the consent library, reads the user consent known to it and applies it to the tracking tools.
     */
    @JvmStatic
    fun init(){
        // No activity is passed, so the builder's view callbacks have no container and its error
        // dialog returns at once; only the stored consent and the tool switches take effect.
        userConsent = buildConsentLib().userConsent
        checkTrackingTools()
    }

    /**
     * Builds and runs the consent library, which shows the consent message UI when it is needed.
     * If the library cannot be built or run, a dialog is shown instead.
     */
    @JvmStatic
    fun showConsentDialogIfNeeded(activity: Activity) {
        try {
            // Only Exception is caught, so an Error thrown by the library still propagates.
            buildConsentLib(activity).run()
        } catch (throwable: Exception) {
            showNotLoadedDialog(activity)
        }
    }

    /**
     * This function commands the library to clear all the data from shared preferences and container in the library.
     */
    @JvmStatic
    fun removeDataFromSharedPreferences() {
        // Built without an activity, so no consent view can be attached while clearing.
        buildConsentLib().clearAllData()
    }

    /**
     * This function commands the library to to show the privacy manager screen in the app.
     */
    @JvmStatic
    fun showPrivacyManager(activity: Activity) {
        try {
            buildConsentLib(activity).showPm()
        }catch (throwable: Exception){
            showNotLoadedDialog(activity)
        }
    }

    /**
     * This function clears all consent data of the library and runs it again, so the consent message UI is shown.
     */
    @JvmStatic
    fun forceConsentDialog(activity: Activity){
        try {
            val consentLib = buildConsentLib(activity)
            consentLib.clearAllData()
            consentLib.run()
        }catch (throwable: Exception){
            showNotLoadedDialog(activity)
        }
    }

    /**
     * A null activity is the default and disables both view handling and the error dialog.
     */
    private fun buildConsentLib(activity: Activity? = null): GDPRConsentLib {
        return createConsentBuilder(activity).build()
    }

    /**
     * Creates the consent library builder with the Sourcepoint account, property and privacy manager ids.
     * The consent UI is added to the content view of the activity when it is ready and removed when it is finished.
     * Once the consent is ready it is stored and applied to the tracking tools.
     * On an error the not loaded dialog is shown.
     */
    fun createConsentBuilder(
        activity: Activity? = null
    ): ConsentLibBuilder {
        // Resolved once, here, and captured by the callbacks below, so views always go into the
        // content frame of the activity the builder was created for; it is null when no activity
        // is given.
        val mainViewGroup: ViewGroup? = activity?.findViewById(android.R.id.content)
        return GDPRConsentLib.newBuilder(
            0,
            "property.example",
            0,
            "000000",
            ChipApplication.getInstance()
        )
                .setMessageTimeOut(1000000000)
                .setOnConsentUIReady { consentView ->
                    showView(consentView, mainViewGroup)
                    ChipLog.i(TAG, "onConsentUIReady")
                }
                .setOnConsentUIFinished { consentView ->
                    removeView(consentView, mainViewGroup)
                    ChipLog.i(TAG, "onConsentUIFinished")
                }
                .setOnConsentReady { consent ->
                    userConsent = consent
                    // Must run after the assignment above, because checkTrackingTools reads the
                    // userConsent field, not the callback argument.
                    checkTrackingTools()
                    ChipLog.i(TAG, "onConsentReady")
                    ChipLog.i(TAG, "consentString: ${consent.consentString}")
                    ChipLog.i(TAG, "${consent.TCData}")

                    for (acceptedVendor in consent.acceptedVendors) {
                    }

                    for (acceptedCategory in consent.acceptedCategories) {
                    }

                    for (legIntCategory in consent.legIntCategories) {
                    }

                    for (specialFeature in consent.specialFeatures) {
                        ChipLog.i(TAG, "The specialFeature $specialFeature was accepted.")
                    }
                }
                .setOnPMReady {
                    ChipLog.e(TAG, "PM Ready")
                }
                .setOnMessageReady {
                    ChipLog.e(TAG, "Message Ready")
                }
                .setOnPMFinished {
                    ChipLog.e(TAG, "PM Finished")
                }
                .setOnMessageFinished {
                    ChipLog.e(TAG, "Message Finished")
                }
                .setOnAction {
                    ChipLog.e(TAG, "ActionType : $it")
                }
                .setOnError {
                    ChipLog.e(TAG, "Something went wrong: ${it.message}")
                    ChipLog.i(TAG, "ConsentLibErrorMessage: ${it.consentLibErrorMessage}")
                    // Does nothing for builders created without an activity, such as those used by
                    // init and removeDataFromSharedPreferences.
                    showNotLoadedDialog(activity)
                }
    }

    private fun showView(consentView: View, mainViewGroup: ViewGroup?) {
        // The parent check keeps the view from being added twice, since addView throws for a view
        // that already has a parent.
        if (consentView.parent == null && mainViewGroup != null) {
            // The zero size is replaced straight away, so the view ends up filling the content
            // frame in both directions.
            consentView.layoutParams = ViewGroup.LayoutParams(0, 0)
            consentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            consentView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            consentView.bringToFront()
            consentView.requestLayout()

            // Added as the last child, so it is drawn above the activity's existing content.
            mainViewGroup.addView(consentView)
        }
    }

    private fun removeView(consentView: View, mainViewGroup: ViewGroup?) {
        // Removal happens only when the view is attached and a container is known; otherwise the
        // call does nothing.
        if (consentView.parent != null && mainViewGroup != null) {
            mainViewGroup.removeView(consentView)
        }
    }

    private fun showNotLoadedDialog(context: Activity?) {
        // Returns silently for a null activity, so no dialog appears for builders created without
        // an activity.
        context ?: return
        // The dialog cannot be cancelled: the positive button only closes it, while the negative
        // button finishes the activity.
        AlertDialog.Builder(context)
                .setTitle(R.string.sourcepoint_alert_dialog_title)
                .setMessage(R.string.sourcepoint_alert_dialog_message)
                .setPositiveButton(R.string.sourcepoint_alert_dialog_positive_button) { _, _->
                }
                .setNegativeButton(R.string.sourcepoint_alert_dialog_negative_button) { _, _ ->
                    context.finish()
                }
                .setCancelable(false)
                .show()
    }

    private fun checkTrackingTools() {
        // Grants are read before the application check. With no stored consent they are all false,
        // so every tool below is switched off.
        val firebaseGranted = getVendorGrant(Vendor.GOOGLE_FIREBASE)
        val crashlyticsGranted = getVendorGrant(Vendor.FIREBASE_CRASHLYTICS)
        val personalizedAdEnabled = arePersonalizedAdsPermitted()
        // If there is no application instance, nothing is applied; inside the block, this is the
        // application and is used as the Context.
        ChipApplication.getInstance()?.run {
            ChipLog.i(TAG, "personalizedAdEnabled: $personalizedAdEnabled")
            // The user property is set to the string "true" or "false", following the accepted
            // personalized-ad category rather than a vendor grant.
            if (personalizedAdEnabled) {
                FirebaseAnalytics.getInstance(this).setUserProperty(
                        FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS, "true")
            } else {
                FirebaseAnalytics.getInstance(this).setUserProperty(
                        FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS, "false")
            }
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(firebaseGranted)
            ChipLog.i(TAG, "FirebaseAnalytics enabled: $firebaseGranted")
            val permutiveGranted = getVendorGrant(Vendor.PERMUTIVE)
            // This step, like the Omniture and Firebase steps below, acts only when the grant is
            // denied; a later grant does not call anything on trackingHelper here.
            if (!permutiveGranted) {
                trackingHelper.disablePermutive()
            }
            val omnitureGranted = getVendorGrant(Vendor.ADOBE_ANALYTICS)
            if (!omnitureGranted) {
                trackingHelper.disableOmniture()
            }

            if (!firebaseGranted) {
                trackingHelper.disableFirebase()
            }

            // The Crashlytics grant is inverted into the disabled flag, for example granted true
            // gives disabled false. Fabric is set up again on every run, that is once from init
            // and once for each consent callback.
            initFabric(!crashlyticsGranted, this)
        }
    }

    private fun initFabric(disabled: Boolean, context: Context) {
        val crashlyticsCore = CrashlyticsCore.Builder()
                .disabled(disabled)
                .build()
        ChipLog.i(TAG, "Fabric disabled: $disabled")
        Fabric.with(context, Crashlytics.Builder().core(crashlyticsCore).build())
    }

    @JvmStatic
    fun arePersonalizedAdsPermitted(): Boolean {
        // The PERSONALIZED_AD id is matched against the accepted categories, not against
        // vendorGrants. For example, a consent whose categories contain that id gives true.
        val acceptedCategories = userConsent?.acceptedCategories
        if(acceptedCategories != null)
            return acceptedCategories.contains(Vendor.PERSONALIZED_AD.vendorId)
        else
            return false
    }

    fun arePersonlizedAdsPurposeIsFine(): Boolean {
        // Returns false as soon as any vendor has an entry for the PERSONALIZED_AD_NON_IAB id in
        // its purposeGrants but its own vendorGrant is false. Only the presence of the entry is
        // checked, not its value. For example, vendor A with the entry and a grant, plus vendor B
        // with the entry and no grant, gives false.
        userConsent?.vendorGrants?.let {
            for (vendorGrantItem in it) {
                if (vendorGrantItem.value.purposeGrants[Vendor.PERSONALIZED_AD_NON_IAB.vendorId] != null
                        && !vendorGrantItem.value.vendorGrant) {
                    return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun getVendorGrant(vendor: Vendor): Boolean {
        // Looks the vendor id up in vendorGrants; a missing consent, map or vendor entry all give
        // false.
        return userConsent?.vendorGrants?.get(vendor.vendorId)?.vendorGrant ?: false
    }

    fun isOmnitureEnabled(): Boolean = getVendorGrant(Vendor.ADOBE_ANALYTICS)

    fun isInfOnlineEnabled(): Boolean = getVendorGrant(Vendor.INFONLINE)

    fun isAgofEnabled(): Boolean = getVendorGrant(Vendor.AGOF)
}
