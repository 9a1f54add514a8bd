/*
 * Reports page impressions to the INFOnline SZM session, but only while
 * SourcepointHelper.isInfOnlineEnabled() returns true. That check runs both at construction and on
 * each event. Construction initialises the library and the session, then calls enableTracking,
 * which starts the session and requests a multi-identifier. The callback stores that identifier
 * Base64-encoded in the companion field multiId, which every instance shares. disableTracking and
 * enableTracking can later terminate and restart the same session.
 */
package de.miletix.news.tracking.impl

import android.app.Application
import android.content.Context
import android.util.Base64
import android.util.Log
import de.miletix.news.tracking.AppTracker
import de.miletix.news.tracking.EventType
import de.miletix.news.tracking.SourcepointHelper
import de.miletix.news.tracking.TrackerName
import de.miletix.news.tracking.TrackingEvent
import de.miletix.news.tracking.TrackingKeys
import de.miletix.utils.ChipLog
import de.infonline.lib.IOLSession
import de.infonline.lib.IOLSessionPrivacySetting
import de.infonline.lib.IOLSessionType
import de.infonline.lib.IOLViewEvent
import java.nio.charset.Charset

class InfOnlineTracker(chipApplication: Application, context: Context) : AppTracker {
    companion object {
        private val TAG: String = InfOnlineTracker::class.java.simpleName

        /**
         * Stays empty until the library invokes the callback, and each later callback overwrites
         * it.
         */
        var multiId: String = ""
        private var multiIdentifierCallback: IOLSession.MultiIdentifierCallback = object : IOLSession.MultiIdentifierCallback {
            override fun onMultiIdentifier(multiIdentifier: String) {
                multiId = base64Encode(multiIdentifier)
            }
        }

        private fun base64Encode(s: String?): String {
            // Base64.DEFAULT does not set NO_WRAP, so the encoded text ends with a newline, and
            // that newline is kept in multiId.
            return String(Base64.encode(s?.toByteArray(Charsets.UTF_8), Base64.DEFAULT), Charset.forName("UTF-8"))
        }

        fun getOfferIdentifier(): String {
            return "aadchip"
        }
    }

    init {
        if (trackingEnabled()) {

            IOLSession.init(chipApplication.applicationContext)
            // The session has to be initialised here before enableTracking calls startSession and
            // requestMultiIdentifier on it.
            IOLSession.getSessionForType(IOLSessionType.SZM).initIOLSession(getOfferIdentifier(), false, IOLSessionPrivacySetting.LIN)

            //StartSession
            enableTracking()
        }
    }

    private fun trackingEnabled(): Boolean {
        return SourcepointHelper.isInfOnlineEnabled()
    }

    override fun trackEvent(trackingEvent: TrackingEvent) {
        // Comparing enum names matches exactly when the type is PAGE_IMPRESSION; every other type
        // is ignored.
        if (trackingEvent.type.name == EventType.PAGE_IMPRESSION.name && trackingEnabled()) {

            Log.d("TRACKING TAG", "INFOONLINE TRACKED")
            IOLSession.getSessionForType(IOLSessionType.SZM).logEvent(IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, category(trackingEvent), null))
        }
    }

    override fun getTrackerName(): TrackerName = TrackerName.INFONLINE

    override fun getEventName(trackingEvent: TrackingEvent): String {
        return trackingEvent.type.name
    }

    /**
     * Picks the home code only when both navigation and sub-navigation equal "home". For example,
     * navigation "home" with sub-navigation "news" falls through to "navigation". The toplist and
     * settings checks ignore the sub-navigation. A missing navigation param is null, matches no
     * branch and yields defaultValue.
     */
    private fun category(trackingEvent: TrackingEvent): String {
        val mainNavigation = trackingEvent.params[TrackingKeys.NAVIGATION.keyName]
        val subNavigation = trackingEvent.params[TrackingKeys.SUB_NAVIGATION.keyName]

        if (mainNavigation == TrackingNavigation.home) {
            if (mainNavigation == subNavigation) {
                return IVWCodes.home
            }
        } else if (mainNavigation == TrackingNavigation.toplist) {
            return IVWCodes.topList
        } else if (mainNavigation == TrackingNavigation.settings) {
            return IVWCodes.settings
        }
        return IVWCodes.defaultValue
    }

    /**
     * Terminates the session but leaves multiId holding the last identifier received.
     */
    fun disableTracking() {
        ChipLog.i(TAG, "Stop INFOnline Tracking Session")
        IOLSession.getSessionForType(IOLSessionType.SZM).terminateSession()
    }

    /**
     * Does not check trackingEnabled itself, so the caller decides when the session is started.
     */
    fun enableTracking() {
        ChipLog.i(TAG, "Start INFOnline Tracking Session")
        IOLSession.getSessionForType(IOLSessionType.SZM).startSession()
        IOLSession.getSessionForType(IOLSessionType.SZM).requestMultiIdentifier(multiIdentifierCallback)
    }

}
