/*
 * Identifies each tracker, so TrackingManager can find and remove it by name.
 */
package de.miletix.news.tracking

enum class TrackerName {
    FIREBASE_ANALYTICS, INFONLINE, OMNITURE, PERMUTIVE, LOG
}
