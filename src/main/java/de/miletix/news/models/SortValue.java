package de.miletix.news.models;

/**
 * One way to sort a product list: the name shown to the user and the value sent to the server.
 */
public class SortValue {
    private final String name;
    private final String value;

    public SortValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
