/*
 * Navigation param values that InfOnlineTracker.category compares against to choose an IVW code.
 */
package de.miletix.news.tracking.impl

object TrackingNavigation {
    val home = "home"
    val toplist = "bestenlisten"
    val settings = "settings"
}
