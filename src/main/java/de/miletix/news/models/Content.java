package de.miletix.news.models;

/**
 * An item of a news list: an article or an ad.
 */
public interface Content {
}
