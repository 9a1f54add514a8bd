/*
 * Lists the tracking parameter keys. Each carries its literal key text in keyName, which differs
 * from the constant name, so renaming a constant leaves the text unchanged.
 */
package de.miletix.news.tracking

enum class TrackingKeys(val keyName: String) {
    MY_TOPICS("meine-themen"), TITLE("title"),
    TOPIC_NAME("thema"), TOPIC_ID("thema-id"),
    URL("url"),
    ARTICLE_ID("beitrags-id"),
    PUSH_STATUS_SET("push-status-app"), PUSH_STATUS_THEMA("push-status-thema"),
    NAVIGATION("navigation"), SUB_NAVIGATION("sub-navigation"), SUB_SUB_NAVIGATION("sub-sub-navigation"),
    PAGE_TYPE("seitentyp"), MY_TOPICS_COUNT("meine-themen-count"), EVENT_TYPE("eventType"),
    MERCHANT_NAME("haendlername"), MERCHANT_ID("haendler-id"), PRODUCT_NAME("produktname"), PRODUCT_ID("produkt-id")
}
