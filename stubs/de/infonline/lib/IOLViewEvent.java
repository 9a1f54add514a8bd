// Stand-in for INFOnline's page view event (de.infonline.lib.IOLViewEvent); plain stand-in written
// from the app's callers: it holds what the caller set.
package de.infonline.lib;

public class IOLViewEvent {
    private final IOLViewEventType type;
    private final String category;
    private final String comment;

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        this.type = type;
        this.category = category;
        this.comment = comment;
    }

    public IOLViewEventType getType() { return type; }

    public String getCategory() { return category; }

    public String getComment() { return comment; }

    @Override
    public String toString() { return type + " " + category + " " + comment; }

    public enum IOLViewEventType {
        Appeared, Refreshed, Disappeared
    }
}
