/*
 * Fixed category strings that InfOnlineTracker reports as the IVW page category.
 */
package de.miletix.news.tracking.impl

object IVWCodes {
    val home = "home"
    val topList = "bestenlisten"
    val settings = "settings"
    val defaultValue = "navigation"
}
