// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics); plain stand-in
// written from the app's callers. Nothing is sent: logged events, user properties and the
// collection flag are recorded for tests (events are recorded whatever the flag).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();
    private final Map<String, String> userProperties = new ConcurrentHashMap<>();
    private volatile boolean analyticsCollectionEnabled = true;

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** A null value removes the property. */
    public void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) { analyticsCollectionEnabled = enabled; }

    /** For tests: true until the app turns collection off. */
    public boolean isAnalyticsCollectionEnabled() { return analyticsCollectionEnabled; }

    /** For tests: every logEvent call, oldest first. */
    public List<LoggedEvent> getLoggedEvents() { return loggedEvents; }

    /** For tests: the user properties set now. */
    public Map<String, String> getUserProperties() { return userProperties; }

    /** For tests: back to the start state (no events, no properties, collection on). */
    public void reset() {
        loggedEvents.clear();
        userProperties.clear();
        analyticsCollectionEnabled = true;
    }

    public static final class UserProperty {
        public static final String ALLOW_AD_PERSONALIZATION_SIGNALS = "allow_personalized_ads";

        private UserProperty() {}
    }

    /** One recorded logEvent call (a copy of its Bundle). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() { return name + " " + params; }
    }
}
