/*
 * Holds one topic's title, name, two positions, tracking id and the user's selection and push
 * flags, all persisted by RushOrm. Every field except position and pushPosition can be read and
 * replaced through its getter and setter.
 */
package de.miletix.news.models;

import co.uk.rushorm.core.RushObject;

/**
 * A local topic, stored with RushOrm and parsed from the news backend's "topics" arrays.
 */
public class TopicData extends RushObject implements TopicEntity {
    private String title;
    private int position;
    private int pushPosition;
    private String name;
    private boolean selected;
    private boolean pushEnabled;
    private int trackingId;

    /**
     * Leaves strings null, numbers 0 and both flags false.
     */
    public TopicData() {
    }

    /**
     * Takes every field in declaration order; syncing new remote topics passes 0 for both
     * positions and false for both flags.
     */
    public TopicData(String title, int position, int pushPosition, String name, boolean selected,
                     boolean pushEnabled, int trackingId) {
        this.title = title;
        this.position = position;
        this.pushPosition = pushPosition;
        this.name = name;
        this.selected = selected;
        this.pushEnabled = pushEnabled;
        this.trackingId = trackingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getName is the one member TopicEntity asks for.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public int getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }
}
