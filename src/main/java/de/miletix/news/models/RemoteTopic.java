package de.miletix.news.models;

import co.uk.rushorm.core.RushObject;

/**
 * A topic as the news backend lists it, stored with RushOrm until it is synced into TopicData.
 */
public class RemoteTopic extends RushObject {
    private String name;
    private String title;
    private int trackingId;

    public RemoteTopic() {
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getTrackingId() {
        return trackingId;
    }
}
