/*
 * Carries one article from the news backend's lists to the screens and the favourites store.
 * RushOrm persists every field except topics, and link is the only field that can be changed after
 * construction, through setLink.
 */
package de.miletix.news.models;

import java.util.ArrayList;
import java.util.List;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;

/**
 * An article of the news backend; stored with RushOrm as a favourite.
 */
public class Article extends RushObject implements Content {
    // Not stored: RushOrm would save the topics as rows of the local topic table.
    @RushIgnore
    private List<TopicData> topics = new ArrayList<>();
    private String title;
    private String description;
    private String link;
    private String date;
    private String image;
    private String imageLarge;
    private String autoplay;
    private String beitragsId;
    private String contentType;
    private String containerId;

    /**
     * Leaves every string null and topics as an empty list.
     */
    public Article() {
    }

    /**
     * Keeps the caller's topics list itself, not a copy, so later changes to that list show
     * through getTopics; a null list makes topics null.
     */
    public Article(ArrayList<TopicData> topics, String title, String description, String link,
                   String date, String image, String imageLarge, String autoplay,
                   String beitragsId, String contentType, String containerId) {
        this.topics = topics;
        this.title = title;
        this.description = description;
        this.link = link;
        this.date = date;
        this.image = image;
        this.imageLarge = imageLarge;
        this.autoplay = autoplay;
        this.beitragsId = beitragsId;
        this.contentType = contentType;
        this.containerId = containerId;
    }

    /**
     * Returns the live list, so callers can change the article's topics in place.
     */
    public List<TopicData> getTopics() {
        return topics;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getBeitragsId() {
        return beitragsId;
    }

    public String getContentType() {
        return contentType;
    }
}
