/*
 * Passes each tracking event to every tracker still in its list. disableTracker removes the first
 * tracker with a matching name for the lifetime of this instance.
 */
package de.miletix.news.tracking

class TrackingManager(trackerList: List<AppTracker>) {
    /**
     * A copy of the given list, so removals here never change the caller's list.
     */
    private val appTrackerList: MutableList<AppTracker> = trackerList.toMutableList()

    fun disableTracker(trackerName: TrackerName) {
        // Only the first tracker with that name is removed; an unknown name leaves the list
        // unchanged.
        appTrackerList.firstOrNull {it.getTrackerName() == trackerName}
                ?.let{
                    appTrackerList.remove(it)
                }
    }

    fun trackEvent(trackingEvent: TrackingEvent) {
        appTrackerList.forEach {
            it.trackEvent(trackingEvent)
        }
    }

    companion object {
        const val TAG = "TRACKING TAG"
    }
}
