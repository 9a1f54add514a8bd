package de.miletix.news.models;

import java.util.ArrayList;

/**
 * The news backend's article response: {"data":[...]}.
 */
public class DataList {
    public ArrayList<Article> data = new ArrayList<>();
}
