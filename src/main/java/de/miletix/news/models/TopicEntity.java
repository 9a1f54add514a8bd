package de.miletix.news.models;

/**
 * A topic as the section headers hand it on.
 */
public interface TopicEntity {
    String getName();
}
