/*
 * Turns app actions into tracking events and hands them to the given TrackingManager. Most methods
 * build a new map from TrackingKeys names to string values, wrap it with an EventType in a
 * DefaultTrackingEvent and call trackEvent once. The topic and push method sends two events. The
 * disable methods send no event; they ask the manager to switch off one tracker.
 */
package de.miletix.news.tracking

import android.content.Context
import android.util.Log

import de.miletix.news.ChipApplication
import de.miletix.news.models.Article
import de.miletix.news.models.TopicData

/**
 * Helper class for TrackingManager
 */
class ChipTrackingHelper(
    val trackingManager: TrackingManager,
    chipApplication: ChipApplication,
    context: Context
) {

    /**
     * Defaults for trackPageImpression: an empty tertiary navigation, page type "navigation", and
     * "n/a" for a missing topic name or id. trackArticleOpen also uses "n/a" when an article has
     * no topics.
     */
    private val EMPTY = ""
    private val NAV = "navigation"
    private val NA = "n/a"

    /**
     * Track Push Status, on app start or when it is set
     * @param pushStatus - push enabled?
     */

    fun trackPushStatus(pushStatus: Boolean, isAppStart: Boolean) {
        // The Boolean is sent as "on" or "off". isAppStart only chooses the event type, so both
        // events use the same key.
        val pushValue = if (pushStatus) "on" else "off"
        val params = hashMapOf<String, String?>()
        params[TrackingKeys.PUSH_STATUS_SET.keyName] = pushValue

        trackingManager.trackEvent(
            DefaultTrackingEvent(
                if (isAppStart) {
                    EventType.PUSH_STATUS_APP_START
                } else {
                    EventType.PUSH_STATUS_APP_SET
                }, params
            )
        )
    }

    fun trackTopicPushStatusSet(selected: Boolean) {
        val pushValue = if (selected) "on" else "off"
        val params = hashMapOf<String, String?>()
        // Uses the PUSH_STATUS_THEMA key, not the app-wide push key, so topic push choices stay
        // separate from the app push status.
        params[TrackingKeys.PUSH_STATUS_THEMA.keyName] = pushValue

        trackingManager.trackEvent(DefaultTrackingEvent(EventType.PUSH_STATUS_TOPIC_SET, params))
    }

    /**
     * Method uses TrackingManager to track a navigation event
     * @param navigation primary navigation
     * @param subnavigation secondary navigation
     * @param subsubnavigation tertiary navigation
     * @param pageType page type, navigation by default
     * @param topicName name of topic eg
     * @param topicId id of topic eg
     */
    fun trackPageImpression(
        navigation: String,
        subnavigation: String,
        subsubnavigation: String = EMPTY,
        pageType: String = NAV,
        topicName: String = NA,
        topicId: String = NA
    ) {
        // SUB_NAVIGATION holds the joined path. For example, navigation "news" with subnavigation
        // "tech" gives "news|tech", and an empty subnavigation gives just "news".
        // SUB_SUB_NAVIGATION is sent on its own and is not joined.
        val params: MutableMap<String, String?> = hashMapOf(
            TrackingKeys.NAVIGATION.keyName to navigation,
            TrackingKeys.SUB_NAVIGATION.keyName to if (subnavigation.isNotEmpty()) {
                "$navigation|$subnavigation"
            } else {
                navigation
            },
            TrackingKeys.SUB_SUB_NAVIGATION.keyName to subsubnavigation,
            TrackingKeys.PAGE_TYPE.keyName to pageType,
            TrackingKeys.TOPIC_NAME.keyName to topicName,
            TrackingKeys.TOPIC_ID.keyName to topicId
        )

        trackingManager.trackEvent(DefaultTrackingEvent(EventType.PAGE_IMPRESSION, params))
    }

    fun trackArticleOpen(article: Article, pushOpen: Boolean) {
        // Topic name and id come only from the first topic, and both are "n/a" when the list is
        // empty. EVENT_TYPE is "push" for an open from a push, otherwise "articleopen". Map values
        // are String?, so nulls are kept.
        val params: MutableMap<String, String?> = hashMapOf(
            TrackingKeys.URL.keyName to article.link,
            TrackingKeys.TITLE.keyName to article.title,
            TrackingKeys.ARTICLE_ID.keyName to article.beitragsId,
            TrackingKeys.TOPIC_NAME.keyName to if (article.topics.isNotEmpty()) {
                "${article.topics[0].title}"
            } else {
                NA
            },
            TrackingKeys.TOPIC_ID.keyName to if (article.topics.isNotEmpty()) {
                "${article.topics[0].trackingId}"
            } else {
                NA
            },
            TrackingKeys.EVENT_TYPE.keyName to if (pushOpen) "push" else "articleopen"
        )

        trackingManager.trackEvent(
            DefaultTrackingEvent(
                EventType.ARTICLE_CLICK_EVENT,
                params
            )
        )
    }

    /**
     * Tracks an article open when only the article url is known
     */
    fun trackArticleOpen(articleUrl: String, pushOpen: Boolean) {
        // Only the link is set. Title, id and topics keep Article's defaults; if topics is empty,
        // both topic fields become "n/a".
        val article = Article()
        article.link = articleUrl
        trackArticleOpen(article, pushOpen)
    }

    /**
     * Method uses TrackingManager to track when user selected topics and/or pushes
     * @param selectedTopics - list of selected topics
     * @param selectedPushTopics - list of selected pushes
     */
    fun trackSelectedTopicsAndSelectedPushes(
        selectedTopics: List<TopicData>,
        selectedPushTopics: List<TopicData>
    ) {
        // Sends SELECTED_TOPICS and then SELECTED_PUSHES, each with the same two keys. For
        // example, topics A and B give MY_TOPICS "A|B" and count "2"; an empty list gives "null"
        // and "0".
        var params: MutableMap<String, String?> = hashMapOf(
            TrackingKeys.MY_TOPICS.keyName to trackingFormatTopics(selectedTopics),
            TrackingKeys.MY_TOPICS_COUNT.keyName to selectedTopics.size.toString()
        )
        trackingManager.trackEvent(DefaultTrackingEvent(EventType.SELECTED_TOPICS, params))

        // Assigns a new map instead of editing the old one, so the map already handed to the first
        // event stays unchanged.
        params = hashMapOf(
            TrackingKeys.MY_TOPICS.keyName to trackingFormatTopics(selectedPushTopics),
            TrackingKeys.MY_TOPICS_COUNT.keyName to selectedPushTopics.size.toString()
        )
        trackingManager.trackEvent(DefaultTrackingEvent(EventType.SELECTED_PUSHES, params))
    }

    /**
     * Joins topic names with "|". For an empty list it returns the literal text "null", not an
     * empty string.
     */
    fun trackingFormatTopics(topics: List<TopicData>): String {
        val list = mutableListOf<String>()
        topics.forEach {
            // A topic whose name is null throws NullPointerException here, and that ends the whole
            // tracking call before any event is sent.
            list.add(it.name!!)
        }
        return if (list.isEmpty()) "null" else list.joinToString("|")
    }

    fun trackProductEvent(
        merchantName: String,
        merchantId: String,
        productname: String,
        productId: String
    ) {
        // The four values are passed through unchanged under the product keys.
        val map = hashMapOf<String, String?>(
            TrackingKeys.MERCHANT_NAME.keyName to merchantName,
            TrackingKeys.MERCHANT_ID.keyName to merchantId,
            TrackingKeys.PRODUCT_NAME.keyName to productname,
            TrackingKeys.PRODUCT_ID.keyName to productId
        )

        trackingManager.trackEvent(DefaultTrackingEvent(EventType.CLICK_EVENT_PRODUCT, map))
    }

    /**
     * Each disable method writes a debug log line, then asks the manager to turn off one tracker
     * by its TrackerName.
     */
    fun disableFirebase() {
        Log.d("TRACKING TAG", "Disable firebase analytics")
        trackingManager.disableTracker(TrackerName.FIREBASE_ANALYTICS)
    }

    fun disablePermutive() {
        Log.d("TRACKING TAG", "Disable permutive")
        trackingManager.disableTracker(TrackerName.PERMUTIVE)
    }

    fun disableOmniture() {
        Log.d("TRACKING TAG", "Disable omniture")
        trackingManager.disableTracker(TrackerName.OMNITURE)
    }
}
