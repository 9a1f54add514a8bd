package de.miletix.news.models;

import java.util.ArrayList;

/**
 * The news backend's topic response: {"data":[...]}.
 */
public class DataTopicList {
    public ArrayList<RemoteTopic> data = new ArrayList<>();
}
