package de.miletix.news.tracking

// For new Tracking Events -> Add them here and at getEventName() in each Tracker
enum class EventType(val eventName: String) {
    /**
     * Constant names and labels differ: PUSH_STATUS_APP_START carries "Push-Status" and
     * ARTICLE_CLICK_EVENT carries "Article-Open".
     */
    PAGE_IMPRESSION("Page-Impression"),
    ONBOARDING_OPEN("Onboarding-Open"),
    ONBOARDING_SKIPPED("Onboarding-Skipped"),
    ONBOARDING_FINISHED("Onboarding-Finished"),
    PUSH_STATUS_APP_SET("Push-Status-Set"),
    PUSH_STATUS_TOPIC_SET("Push-Status-Topic-Set"),
    PUSH_STATUS_APP_START("Push-Status"),
    SELECTED_TOPICS("Selected-Topics"),
    SELECTED_PUSHES("Selected-Pushes"),
    ARTICLE_CLICK_EVENT("Article-Open"),
    CLICK_EVENT_PRODUCT("Click-Out-Product"),
    CONTENTVIEW("Content-View")
}
